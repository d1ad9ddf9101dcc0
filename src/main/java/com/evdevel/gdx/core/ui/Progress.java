/*
 * Draws a progress bar from up to three regions: a background at its full size, a middle layer
 * whose width animates toward a target, and a front layer drawn at the target width. processTo
 * sets the target and a per-frame step, and each draw call advances the animated width by that
 * step, so the bar moves only while it is being drawn; setPercent jumps straight to the value.
 * Middle and front sit at the background offset plus movex and movey. Both percent methods read
 * style.middle, so it must be set.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class Progress extends Table {
	/**
	 * Width in pixels currently shown by the middle layer; draw moves it toward towidth.
	 */
	private float nowwidth;
	private float towidth;
	private float percent = 100;
	private float movex;
	private float movey;
	/**
	 * Per-frame change of nowwidth, set by processTo to one twentieth of the distance still to go.
	 */
	private float step;
	private float offx;
	private float offy;

	private ProgressStyle style;

	public Progress(Skin skin) {
		super(skin);
		setStyle(skin.get(ProgressStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		if(style.backgroud!=null){
			// Centres the middle layer inside the background; region sizes are ints, so the
			// division truncates, e.g. (200 - 181) / 2 gives 9.
			offx = (style.backgroud.getRegionWidth() - style.middle.getRegionWidth())/2 ;
			offy = (style.backgroud.getRegionHeight() - style.middle.getRegionHeight())/2;
		}
	}

	public Progress(Skin skin, String styleName) {
		super(skin);
		setStyle(skin.get(styleName, ProgressStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		if(style.backgroud!=null){
			offx = (style.backgroud.getRegionWidth() - style.middle.getRegionWidth())/2 ;
			offy = (style.backgroud.getRegionHeight() - style.middle.getRegionHeight())/2;
		}
	}

	public Progress(ProgressStyle style) {
		
		setStyle(style);
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		if(style.backgroud!=null){
			offx = (style.backgroud.getRegionWidth() - style.middle.getRegionWidth())/2 ;
			offy = (style.backgroud.getRegionHeight() - style.middle.getRegionHeight())/2;
		}
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!isVisible())
			return;
		if (style.backgroud != null) {
			batch.draw(style.backgroud, getX(), getY(),
					getOriginX(), getOriginY(), style.backgroud.getRegionWidth(),
					style.backgroud.getRegionHeight(), getScaleX(), getScaleY(),
					getRotation());
		}
		// The middle layer uses nowwidth both as drawn width and as source width, so the region is
		// cropped from its left edge rather than stretched.
		float tmpNowwidth = nowwidth;
		if (style.middle != null) {
			batch.draw(style.middle.getTexture(), getX() + offx + movex, getY() + offy + movey,
					getOriginX(), getOriginY(), tmpNowwidth, style.middle.getRegionHeight(),
					getScaleX(), getScaleY(), getRotation(),
					style.middle.getRegionX(), style.middle.getRegionY(),
					Math.round(tmpNowwidth), style.middle.getRegionHeight(), false, false);
		}
		// The front layer always shows the target width, with its source width truncated to an
		// int.
		tmpNowwidth = towidth;
		if (style.front != null) {
			batch.draw(style.front.getTexture(), getX() + offx + movex, getY() + offy + movey,
					getOriginX(), getOriginY(), tmpNowwidth, style.front.getRegionHeight(),
					getScaleX(), getScaleY(), getRotation(),
					style.front.getRegionX(), style.front.getRegionY(),
					(int) tmpNowwidth, style.front.getRegionHeight(), false, false);
		}
		// Each frame moves nowwidth by at most step, so it lands exactly on towidth instead of
		// overshooting.
		if (towidth != nowwidth) {
			if (towidth > nowwidth)
				nowwidth += Math.min(step, towidth - nowwidth);
			else
				nowwidth -= Math.min(step, nowwidth - towidth);
		}
		if(nowwidth<0){
			nowwidth = 0;
		}

		// The Table's own children are drawn after, and so over, the bar layers.
		super.draw(batch, parentAlpha);
	}

	public float getMovex() {
		return movex;
	}

	public float getMovey() {
		return movey;
	}

	public float getPercent() {
		return percent;
	}

	/**
	 * Preferred size is the largest of the Table's own and each present region's size.
	 */
	@Override
	public float getPrefHeight() {
		float h = super.getPrefHeight();
		if (style.backgroud != null)
			h = Math.max(h, style.backgroud.getRegionHeight());
		if (style.middle != null)
			h = Math.max(h, style.middle.getRegionHeight());
		if (style.front != null)
			h = Math.max(h, style.front.getRegionHeight());
		return h;
	}

	@Override
	public float getPrefWidth() {
		float w = super.getPrefWidth();
		if (style.backgroud != null)
			w = Math.max(w, style.backgroud.getRegionWidth());
		if (style.middle != null)
			w = Math.max(w, style.middle.getRegionWidth());
		if (style.front != null)
			w = Math.max(w, style.front.getRegionWidth());
		return w;
	}

	public void processTo(float p) {

		// Only the lower bound is clamped here.
		p = p <= 0 ? 0 : p;
		percent = p;
		// Worked: middle region 200 wide, processTo(50) from nowwidth 0 gives towidth 100 and step
		// 5, so the bar arrives after 20 draws.
		towidth = style.middle.getRegionWidth() * p / 100;
		step = Math.abs((towidth - nowwidth) / 20);

	}

	public void setMovex(float movex) {
		this.movex = movex;
	}

	public void setMovey(float movey) {
		this.movey = movey;
	}

	/**
	 * Unlike processTo, clamps to 0..100 and sets nowwidth as well, so no animation follows.
	 */
	public void setPercent(float percent) {
		if (percent < 0)
			percent = 0;
		if (percent > 100)
			percent = 100;
		this.percent = percent;
		towidth = style.middle.getRegionWidth() * percent / 100;
		nowwidth = towidth;
	}

	public void setStyle(ProgressStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	public static class ProgressStyle {
		public TextureRegion middle;
		public TextureRegion backgroud;
		public TextureRegion front;

		public ProgressStyle() {
		}

		public ProgressStyle(TextureRegion middle) {
			this.middle = middle;
		}

		public ProgressStyle(TextureRegion backgroud, TextureRegion middle) {
			this.backgroud = backgroud;
			this.middle = middle;
		}

		public ProgressStyle(TextureRegion backgroud, TextureRegion middle, TextureRegion front) {
			this.backgroud = backgroud;
			this.middle = middle;
			this.front = front;
		}
	}

}
