/*
 * Table that swaps between the bright and dark drawables every interval milliseconds of wall-clock
 * time and stretches the current one over its bounds. The table's own drawing, including the icon
 * child, goes under the flash when z < 0 and over it otherwise. Each constructor looks up the
 * style in the skin, sizes the table to its preferred size, then adds the icon.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** 
 *  一个闪烁的Button
 * 
 */
public class FlashButton extends Table {
	private Actor icon;
	private FlashButtonStyle style;
	/**
	 * Only ever 0 or 1.
	 */
	private int index; // 当前显示第几张图片 , 动画的关键帧
	/**
	 * Compared against System.currentTimeMillis(), so it is independent of frame rate.
	 */
	private float interval = 200; // 切换图片的间隔（毫秒）
	/**
	 * Starts at 0, so the first act() switches the frame right away.
	 */
	private long lastTime;
	private int z;

	public FlashButton(Actor icon, Skin skin) {
		super(skin);
		// The style must be set before sizing, because getPrefWidth() and getPrefHeight() read it.
		setStyle(skin.get(FlashButtonStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());

		this.icon = icon;
		add(this.icon);
	}

	public FlashButton(Actor icon, Skin skin, String styleName) {
		super(skin);
		setStyle(skin.get(styleName, FlashButtonStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());

		this.icon = icon;
		add(this.icon);
	}

	@Override
	public void act(float delta) {

		long time = System.currentTimeMillis();
		// Example: lastTime 1000 and time 1201 exceed 200, so index goes from 0 to 1 and lastTime
		// becomes 1201.
		if (time - lastTime > interval) {
			index++;
			index = index % 2;
			lastTime = time;

		}

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// With z < 0 the table's contents are drawn first and the flash covers them.
		if(z <0){
			super.draw(batch, parentAlpha);
		}
		switch (index) {
		case 0:
			// The drawable for the current frame is drawn without a null check, so it must be set.
			style.bright.draw(batch, getX(), getY(), getWidth(), getHeight());
			break;
		case 1:
			style.dark.draw(batch, getX(), getY(), getWidth(), getHeight());
			break;
		default:
			break;
		}
		if(z >=0){
			super.draw(batch, parentAlpha);
		}
	}

	public float getPrefHeight() {
		// Takes the larger of both drawables' minimum sizes and the table's own preferred size.
		float height = super.getPrefHeight();
		if (style.bright != null)
			height = Math.max(height, style.bright.getMinHeight());
		if (style.dark != null)
			height = Math.max(height, style.dark.getMinHeight());
		return height;
	}

	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.bright != null)
			width = Math.max(width, style.bright.getMinWidth());
		if (style.dark != null)
			width = Math.max(width, style.dark.getMinWidth());
		return width;
	}

	public void setIconZIndex(int zIndex) {
		this.z = zIndex;
	}
	public void setStyle(FlashButtonStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	public static class FlashButtonStyle {
		/** Optional. Drawable */
		public Drawable bright;
		/** Optional. Drawable */
		public Drawable dark;

		public FlashButtonStyle() {
		}

		public FlashButtonStyle(Drawable bright, Drawable dark) {
			this.bright = bright;
			this.dark = dark;
		}
	}
}
