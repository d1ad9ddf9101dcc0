/*
 * Loading dialog that shows a spinning wait image over a translucent dark background, with an
 * INIT/SHOW state so that show works only from INIT. The timed show stores a timeout and a
 * callback; draw checks the elapsed time on each frame and, once it is past the timeout, calls
 * onTimerout and hides. hide calls onCancel if the dialog was showing, while cancel closes it with
 * no callback.
 */
package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.TimerInterface;

/**
 * 加载Dialog
 * 
 *
 */
public class LoadingDialog extends Dialog {
	/**
	 * Static, so one lock is shared by every instance even though state is kept per instance.
	 */
	private static final Object LOCK = new Object();
	/* 初始状态 */
	private static final int INIT = 0;
	/* 已经显示 */
	private static final int SHOW = 1;
	private int state = INIT;
	private long timerout = 0; // 超时时间
	private long starttime = 0; // 开始时间
	private TimerInterface timerInterface;

	public LoadingDialog() {
		super("", new Window.WindowStyle(Game.getIntance().font, Color.BLUE,
				getBackgroud()));
		
		// Clears the table so that it holds only the wait image added below.
		clearChildren();
		
		setFillParent(true);
		Image wait = new Image(Game.getIntance().wait);
		wait.setOrigin(wait.getWidth()/2, wait.getHeight()/2);
		// Spins one full turn per second, without end.
		wait.addAction(Actions.forever(Actions.rotateBy(360, 1)));
		add(wait);
	}

	public static Drawable getBackgroud() {
		Sprite s = new Sprite(Game.getIntance().transition);
		s.setColor(new Color(0,0,0,.6f));
		return new SpriteDrawable(s);
	}

	@Override
	public void cancel() {
		synchronized (LOCK) {
			super.hide();
			if (state == SHOW) {
				state = INIT; // 释放状态
				timerout = 0;// 清除超时
				starttime = 0;
			}
			timerInterface = null; // 手动关闭不需要回调
		}
	}

	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		synchronized (LOCK) {
			// A timeout of 0, as set by plain show, turns this check off. Example: with timerout
			// 5000, the check fires on the first draw more than 5 s after show.
			if (state == SHOW && timerout > 0 && starttime > 0 &&
			(System.currentTimeMillis() - starttime) > timerout) {
				if (timerInterface != null) {
					timerInterface.onTimerout();
				}
				timerInterface = null;
				state = INIT; // 释放状态
				timerout = 0;// 清除超时
				starttime = 0;
				// super.hide skips this class's hide override, so onCancel is not also called
				// after onTimerout.
				super.hide();
			}
		}
	}

	public void drawClose() {
	}

	@Override
	public void hide() {
		synchronized (LOCK) {
			super.hide();
			if (state == SHOW) {
				state = INIT; // 释放状态
				timerout = 0;// 清除超时
				starttime = 0;
				if (timerInterface != null) {
					timerInterface.onCancel();
				}
			}
			timerInterface = null;
		}
	}
	@Override
	public Dialog show(Stage stage) {
		synchronized (LOCK) {
			// A second show while already showing returns null and leaves the dialog and its timer
			// untouched.
			if (state == INIT) {
				state = SHOW;
				timerout = 0;
				starttime = System.currentTimeMillis();
				timerInterface = null;
				return super.show(stage);
			}
		}
		return null;
	}

	/**
	 * Same guard as show(Stage); timerout is in milliseconds and is compared in draw with the time
	 * elapsed since starttime.
	 */
	public void show(Stage stage, long timerout, TimerInterface timerInterface) {
		synchronized (LOCK) {
			if (state == INIT) {
				state = SHOW;
				this.timerout = timerout;
				starttime = System.currentTimeMillis();
				this.timerInterface = timerInterface;
				super.show(stage);
			}
		}
	}
}
