/*
 * Button that stretches checkboxOn over its bounds when checked and checkboxOff otherwise, on top
 * of an optional background. The z value from setIconZIndex() decides whether the button's own
 * drawing goes below the icon (z >= 0, the default) or above it (z < 0). The preferred size grows
 * to at least checkboxOn's minimum size.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** 
 * 按选中状态在按钮上绘制checkboxOn或checkboxOff，可选设置一个backgroud
 * 
 * */
public  class CheckedDivision extends Button {
	private CheckedDivisionStyle style;
	/**
	 * Defaults to 0, which draws the button before the icon.
	 */
	protected int z;
	private Drawable image;

	public CheckedDivision(CheckedDivisionStyle style) {
		super(style);
		this.style = style;

		// The size is taken after the style is cached, since getPrefWidth() and getPrefHeight()
		// read style.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	public CheckedDivision(Skin skin, String styleName) {
		this(skin.get(styleName, CheckedDivisionStyle.class));
		this.setSkin(skin);
	}

	public CheckedDivision(Skin skin) {
		this(skin.get(CheckedDivisionStyle.class));
		this.setSkin(skin);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(style.backgroud!=null){
			// The background is drawn first, before this method sets any tint on the batch.
			style.backgroud.draw(batch, getX(),getY(), getWidth(), getHeight());
		}
		if(z >=0){
			super.draw(batch, parentAlpha);
		}
		// When checked but checkboxOn is null, checkboxOff is used. The chosen drawable is drawn
		// without a null check, so it must be set.
		image = (this.isChecked() && style.checkboxOn != null)
				? style.checkboxOn : style.checkboxOff;
		Color color = getColor();
		// The icon is tinted by the actor's color with alpha multiplied by parentAlpha.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		image.draw(batch, getX(), getY(), getWidth(), getHeight());
		if(z < 0){
			super.draw(batch, parentAlpha);
		}
	}

	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.checkboxOn != null)
			height = Math.max(height, style.checkboxOn.getMinHeight());
		return height;
	}

	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.checkboxOn != null)
			width = Math.max(width, style.checkboxOn.getMinWidth());
		return width;
	}

	public void setIconZIndex(int zIndex) {
		this.z = zIndex;
	}

	@Override
	public void setStyle(ButtonStyle style) {
		// A plain ButtonStyle is rejected; an accepted one is passed on and then cached for
		// draw().
		if (!(style instanceof CheckedDivisionStyle))
			throw new IllegalArgumentException(
					"style must be a TextButtonStyle.");
		super.setStyle(style);
		this.style = (CheckedDivisionStyle) style;
	}

	/** The style for a {@link CheckedDivision}. */
	public static class CheckedDivisionStyle extends ButtonStyle {
		/** Optional. */
		Drawable checkboxOn;
		/** Optional. */
		Drawable checkboxOff;

		/**
		 * Optional; when null, no background is drawn.
		 */
		Drawable backgroud;
		public CheckedDivisionStyle() {
		}

		public CheckedDivisionStyle(Drawable checkboxOn, Drawable checkboxOff) {
			this.checkboxOn = checkboxOn;
			this.checkboxOff = checkboxOff;
		}

		public CheckedDivisionStyle(Drawable checkboxOn, Drawable checkboxOff,
				Drawable backgroud) {
			this.checkboxOn = checkboxOn;
			this.checkboxOff = checkboxOff;
			this.backgroud = backgroud;
		}
	}

}
