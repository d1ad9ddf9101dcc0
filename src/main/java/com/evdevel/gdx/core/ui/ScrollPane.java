package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * libgdx's ScrollPane with the setForceOverscroll of its earlier versions.
 */
public class ScrollPane extends com.badlogic.gdx.scenes.scene2d.ui.ScrollPane {

	public ScrollPane(Actor widget) {
		super(widget);
	}

	/**
	 * Lets a direction scroll and overscroll even when the widget does not exceed the pane in that
	 * direction (setForceScroll in libgdx 0.9.9).
	 */
	public void setForceOverscroll(boolean x, boolean y) {
		// Only forwards the same two flags to setForceScroll.
		setForceScroll(x, y);
	}
}
