/*
 * Click listener base that answers only the first pointer and hands clicks to the abstract
 * onClick. On press it can grow the listener actor by 0.1 scale about its centre, or tint it with
 * a chosen colour. On release it shrinks the actor back by 0.1 and sets the tint to white. The
 * base class delivers touchUp only after touchDown has returned true, which keeps press and
 * release feedback paired.
 */
package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class SingleClickListener extends ClickListener {
	private boolean scaleOnPress = false;
	private Color color;
	/**
	 * The colour restored on release is always white, not whatever colour the actor had before the
	 * press.
	 */
	private Color oldColor = Color.WHITE;

	public SingleClickListener() {
		super();
	}

	/**
	 * Each constructor sets only one option. The others keep their defaults: no scaling, no tint,
	 * and the base listener's button.
	 */
	public SingleClickListener(boolean scaleOnPress) {
		this.scaleOnPress = scaleOnPress;
	}

	public SingleClickListener(int button) {
		super(button);
	}

	public SingleClickListener(Color color) {
		this.color = color;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Clicks from any pointer other than the first are ignored, so multi-touch never fires
		// onClick.
		if (event.getPointer() == 0) {
			onClick(event, x, y);
		}
	}

	public abstract void onClick(InputEvent event, float x, float y);

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// 如果检测到多点， 不作反应
		if (event.getPointer() != 0) {
			return false;
		} else {
			// A press the base listener declines, such as another mouse button, gets no feedback:
			// no touch up would follow to undo it.
			if (!super.touchDown(event, x, y, pointer, button))
				return false;
			if (scaleOnPress) {
				Actor listenerActor = event.getListenerActor();
				listenerActor.setOrigin(listenerActor.getWidth() / 2,
						listenerActor.getHeight() / 2);
				// A mirrored actor grows in magnitude but keeps its sign, so scaleX -1 becomes
				// -1.1. setScale gives Y the same value as X.
				if (listenerActor.getScaleX() < 0) {
					listenerActor.setScale((Math.abs(listenerActor.getScaleX())+0.1f)*-1f);
				} else {
					listenerActor.setScale(listenerActor.getScaleX() + 0.1f);
				}
			}
			if (color != null) {
				event.getListenerActor().setColor(color);
			}
			return true;
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (scaleOnPress) {
			Actor listenerActor = event.getListenerActor();
			listenerActor.setOrigin(listenerActor.getWidth() / 2,
					listenerActor.getHeight() / 2);
			// This undoes the press step with the sign kept, so -1.1 returns to -1.
			if (listenerActor.getScaleX() < 0) {
				listenerActor.setScale((Math.abs(listenerActor.getScaleX())-0.1f)*-1f);
			} else {
				listenerActor.setScale(listenerActor.getScaleX() - 0.1f);
			}
		}
		if (color != null) {
			event.getListenerActor().setColor(oldColor);
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
