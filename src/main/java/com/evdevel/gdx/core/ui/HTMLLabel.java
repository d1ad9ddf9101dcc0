/*
 * Lays out a fixed text once into a glyph cache using the skin's "default-font", colours glyphs 6
 * to 9 blue, and sizes the actor to the laid-out bounds. Drawing only moves the cached glyphs, so
 * the text is laid out again only when setWrap runs.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class HTMLLabel extends Actor {
	BitmapFontCache cache;
	CharSequence text;
	boolean wrap;

	public HTMLLabel(CharSequence s, Skin skin) {
		text = s;

		// 创建一个BitmapFontCache缓存，将要显示的字符串输入。
		cache = new BitmapFontCache(skin.getFont("default-font"), true); 
		
		BitmapFont.TextBounds bounds = cache.setMultiLineText(s, 0, 0);
		cache.setColor(Color.BLUE, 6, 9);
		setSize(bounds.width, bounds.height); // BitmapFontCache返回的宽度和高度来设置标签的大小。
	}

	// 绘制BitmapFontCache文本。
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Glyphs are cached at the origin, so each frame moves them to the actor's current
		// position.
		cache.setPosition(getX(), getY());
		cache.draw(batch, parentAlpha);
	}
	
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		// Wraps to the current width, which is the unwrapped width unless the size was changed
		// since; the colour range is applied again after the new layout.
		BitmapFont.TextBounds bounds = cache.setWrappedText(text, 0, 0,
				getWidth());
		cache.setColor(Color.BLUE, 6, 9);
		 setSize(bounds.width, bounds.height); // BitmapFontCache返回的宽度和高度来设置标签的大小。
	}

}
