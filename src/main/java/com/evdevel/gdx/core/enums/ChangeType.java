/*
 * The three screen switch modes, named change, push and pop.
 */
package com.evdevel.gdx.core.enums;

/**  屏幕跳转时的方式
 */
public enum ChangeType {
	CHANGE, PUSH, POP;
}
