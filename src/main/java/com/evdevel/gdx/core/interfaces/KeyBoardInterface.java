/*
 * Adds to the EditView on-screen keyboard contract: showing the keyboard for a given Editable,
 * plus password, value and hint setters.
 */
package com.evdevel.gdx.core.interfaces;

import com.evdevel.gdx.core.ui.EditView;

public interface KeyBoardInterface extends EditView.OnscreenKeyboard {
	// 显示键盘
	public void show(Editable editable);

	// 显示或隐藏键盘
	@Override
	public void show(boolean show);

	public void setPassword(boolean password);

	public String getValue();

	public void setValue(String text);

	public void setHit(String hit);

}
