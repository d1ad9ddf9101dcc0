/*
 * Layout Table (whose add() keeps each actor's own size) that draws, in order, a background inset
 * by offx and offy, an optional border over its full bounds, optional corner icons, and then its
 * own contents. EdgesDrawable makes four flipped copies of one region and places them at the four
 * corners, scaled, using the table's current position and size each frame.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdx.core.layout.Table;

/**
 * 要在边框四角加上图标，请用setEdgesDrawable
 * 
 */
public class FrameDivision extends Table {
	private FrameDivisionStyle style;

	/**
	 * Total insets, split evenly between opposite sides. Example: width 200 with offx 20 draws the
	 * background at x+10 with width 180.
	 */
	private float offx, offy;

	/**
	 * Null until setEdgesDrawable() is called; when null, no corner icons are drawn.
	 */
	private EdgesDrawable edgesDrawable;

	public FrameDivision(Skin skin) {
		super(skin);
		// The style must be set before sizing, because the preferred size reads style.border.
		setStyle(skin.get(FrameDivisionStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	public FrameDivision(Skin skin, String styleName) {
		super(skin);
		setStyle(skin.get(styleName, FrameDivisionStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// The background is drawn without a null check, so every style used must provide one.
		style.backgroud.draw(batch, getX() + offx / 2, getY() + offy / 2,
				getWidth() - offx, getHeight() - offy);
		if (style.border != null) {
			style.border.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		if (edgesDrawable != null)
			edgesDrawable.draw(batch, parentAlpha);
		// Contents come last, so children appear over the frame and the corners.
		super.draw(batch, parentAlpha);

	}

	public float getPrefHeight() {
		float height = super.getPrefHeight();
		if (style.border != null)
			height = Math.max(height, style.border.getMinHeight());
		return height;
	}

	public float getPrefWidth() {
		float width = super.getPrefWidth();
		if (style.border != null)
			width = Math.max(width, style.border.getMinWidth());
		return width;
	}

	public void setEdgesDrawable(TextureRegion region, float scale) {
		// Each call replaces any earlier corner set.
		edgesDrawable = new EdgesDrawable(region, scale);
	}

	public void setOff(float x, float y) {
		setOffx(x);
		setOffy(y);
	}

	public void setOffx(float offx) {
		this.offx = offx;
	}

	public void setOffy(float offy) {
		this.offy = offy;
	}

	public void setStyle(FrameDivisionStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	/** The style for a {@link FrameDivision}. */
	public static class FrameDivisionStyle {
		public Drawable backgroud;

		/** Optional. */
		public Drawable border;

		public FrameDivisionStyle() {
		}

		public FrameDivisionStyle(Drawable backgroud) {
			this.backgroud = backgroud;
		}

		public FrameDivisionStyle(Drawable border, Drawable backgroud) {
			super();
			this.border = border;
			this.backgroud = backgroud;
		}

	}

	/**
	 * Never added as a child; FrameDivision.draw() calls it directly, and it reads the outer
	 * table's position and size.
	 */
	class EdgesDrawable extends Actor {
		/**
		 * Array slots are placed by draw(): LEFT at bottom-left, RIGHT at top-right, TOP at
		 * top-left, BOTTOM at bottom-right.
		 */
		public static final int LEFT = 0;
		public static final int RIGHT = 1;
		public static final int TOP = 2;
		public static final int BOTTOM = 3;

		private float scale;

		private SpriteDrawable spriteDrawables[];

		public EdgesDrawable(TextureRegion region, float scale) {
			this.scale = scale;
			// Holds the table size at creation, while draw() uses the table's live size.
			setSize(FrameDivision.this.getWidth(), FrameDivision.this.getHeight());
			spriteDrawables = new SpriteDrawable[4];
			// All four copies come from the same region, mirrored as follows: LEFT unflipped,
			// RIGHT both ways, TOP vertically, BOTTOM horizontally.
			spriteDrawables[LEFT] = getSprite(new Sprite(region), false, false);
			spriteDrawables[RIGHT] = getSprite(new Sprite(region), true, true);
			spriteDrawables[TOP] = getSprite(new Sprite(region), false, true);
			spriteDrawables[BOTTOM] = getSprite(new Sprite(region), true, false);
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// Example: table at (0,0), 300x200, region 32x32, scale 0.5. LEFT is 16x16 at (0,0)
			// and RIGHT at (284,184).
			spriteDrawables[LEFT].draw(batch, FrameDivision.this.getX(),
					FrameDivision.this.getY(),
					spriteDrawables[LEFT].getMinWidth() * scale,
					spriteDrawables[LEFT].getMinHeight() * scale);
			// The x offset uses BOTTOM's width; all four copies share the region, so their widths
			// are equal.
			spriteDrawables[RIGHT].draw(
					batch,
					FrameDivision.this.getX() + FrameDivision.this.getWidth()
							- spriteDrawables[BOTTOM].getMinWidth() * scale,
					FrameDivision.this.getY() + FrameDivision.this.getHeight()
							- spriteDrawables[RIGHT].getMinHeight() * scale,
					spriteDrawables[RIGHT].getMinWidth() * scale,
					spriteDrawables[RIGHT].getMinHeight() * scale);

			spriteDrawables[TOP].draw(batch, FrameDivision.this.getX(),
					FrameDivision.this.getY() + FrameDivision.this.getHeight()
							- spriteDrawables[TOP].getMinHeight() * scale,
					spriteDrawables[TOP].getMinWidth() * scale,
					spriteDrawables[TOP].getMinHeight() * scale);
			spriteDrawables[BOTTOM].draw(batch, FrameDivision.this.getX()
					+ FrameDivision.this.getWidth()
					- spriteDrawables[BOTTOM].getMinWidth() * scale,
					FrameDivision.this.getY(),
					spriteDrawables[BOTTOM].getMinWidth() * scale,
					spriteDrawables[BOTTOM].getMinHeight() * scale);

		}

		public SpriteDrawable getSprite(Sprite sprite, boolean flipX,
				boolean flipY) {
			// The origin is set to the sprite's center before flipping.
			sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
			sprite.flip(flipX, flipY);
			return new SpriteDrawable(sprite);
		}
	}

}
