/*
 * Button that draws a border region centred on itself and can hold a spinning ray image as a
 * child. The sign of z chooses the order: zero or more draws the button first so the border lands
 * on top, a negative value draws the border first so the button covers it. The ray, when the style
 * has one, is centred on the button and sets a lower bound for its preferred size.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * 命令按钮包含字体，图片边框，背景
 */
public class TextImageButton extends Button {

	protected TextureRegion border;
	protected TextImageButtonStyle style;
	/**
	 * Draw-order switch set by setIconZIndex; at its default of 0 the border is drawn on top.
	 */
	protected int z;
	protected Image light;
	private boolean effect = true;
	public TextImageButton(TextureRegion border, Skin skin) {
		this(border, skin.get(TextImageButtonStyle.class));
		setSkin(skin);
	}

	public TextImageButton(TextureRegion border, Skin skin, String styleName) {
		this(border, skin.get(styleName, TextImageButtonStyle.class));
		setSkin(skin);
	}

	public TextImageButton(TextureRegion border, TextImageButtonStyle style) {
		super(style);
		this.style = style;
		// getPrefWidth and getPrefHeight already include the ray region, so the centring below
		// uses the final size.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		this.border = border;

		if (style.ray != null) {
			light = new Image(style.ray);
			light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
			light.setPosition((getWidth() - light.getWidth()) / 2,
					(getHeight() - light.getHeight()) / 2);
			// Turns the ray once every 1.5 seconds, forever, about its centre.
			light.addAction(Actions.forever(Actions.rotateBy(360, 1.5f)));// 循环动作
			add(light);
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (z >= 0)
			super.draw(batch, parentAlpha);
		Color color = getColor();
		// The border takes the button's own alpha times parentAlpha; the button's colour stays.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (border != null)
			batch.draw(border, getX() + (getWidth() - border.getRegionWidth())
					/ 2, getY() + (getHeight() - border.getRegionHeight()) / 2,
					getOriginX(), getOriginY(), border.getRegionWidth(),
					border.getRegionHeight(), 1, 1, 0);
		if (z < 0)
			super.draw(batch, parentAlpha);
	}

	public Image getLight() {
		return light;
	}

	public float getPrefHeight() {
		float h = super.getPrefHeight();
		if (style.ray != null)
			h = Math.max(h, style.ray.getRegionHeight());
		return h;
	}

	public float getPrefWidth() {
		float w = super.getPrefWidth();
		if (style.ray != null)
			w = Math.max(w, style.ray.getRegionWidth());
		return w;
	}

	public void setBorder(TextureRegion border) {
		this.border = border;
	}

	public void setEffect(boolean effect) {
		// Visibility changes only on a real toggle; with no ray the flag is still stored.
		if(this.effect!=effect){
			this.effect = effect;
			if(light!=null){
				light.setVisible(effect);
			}
		}
	}
	/**
	 * Sets the same border field as setBorder.
	 */
	public void setFont(TextureRegion border) {
		this.border = border;
	}

	public void setIconZIndex(int z) {
		this.z = z;
	}

	public void setStyle(ButtonStyle style) {

		if (!(style instanceof TextImageButtonStyle))
			throw new IllegalArgumentException(
					"style must be a TextButtonStyle.");
		// getPrefWidth and getPrefHeight read this.style, so it is assigned before super.setStyle.
		this.style = (TextImageButtonStyle) style;
		super.setStyle(this.style);
	}

	public void setStyle(TextImageButtonStyle style) {
		super.setStyle(style);
		this.style = style;
	}

	/** The style for a {@link TextImageButton}. */
	static public class TextImageButtonStyle extends ButtonStyle {
		public TextureRegion ray;

		public TextImageButtonStyle() {
		}

		public TextImageButtonStyle(Drawable up, Drawable down, Drawable checked) {
			super(up, down, checked);
		}

		public TextImageButtonStyle(Drawable up, Drawable down,
				Drawable checked, TextureRegion ray) {
			this(up, down, checked);
			this.ray = ray;
		}

		public TextImageButtonStyle(TextImageButtonStyle style) {
			super(style);
		}

	}
}
