/*
 * Contract for a show and a hide transition, each given a Runnable.
 */
package com.evdevel.gdx.core.interfaces;

public interface BaseTransition {
	public void show(Runnable run);
	public void hidden(Runnable run);
}
