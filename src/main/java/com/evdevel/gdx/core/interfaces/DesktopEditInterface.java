/*
 * Keyboard implementation whose show(boolean) passes the visibility flag straight to the libGDX
 * on-screen keyboard toggle.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.Gdx;

public class DesktopEditInterface implements KeyBoardInterface {

	@Override
	public void show(Editable editable) {

	}

	@Override
	public void show(boolean show) {
		Gdx.input.setOnscreenKeyboardVisible(show);
	}

	@Override
	public void setPassword(boolean password) {

	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setValue(String text) {

	}

	@Override
	public void setHit(String hit) {

	}

}
