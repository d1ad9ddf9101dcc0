/*
 * Four equipment type constants, in fixed declaration order.
 */
package org.evdevel.cqzgz.enums;

public enum EquipType {
	wuyi,
	tizhi,
	moulue,
	tongshuai
}
