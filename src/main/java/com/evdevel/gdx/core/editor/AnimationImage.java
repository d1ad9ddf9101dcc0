/*
 * An image that the animation looks up by bone name; it draws only while its flag is set, and each
 * pose rebuild clears and resets that flag.
 */
package com.evdevel.gdx.core.editor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AnimationImage extends Image {
	public String imageName ;//纹理名称
	public int z;
	public boolean draw;
	public AnimationImage() {
		super();
	}

	public AnimationImage(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		if (draw ) {
			super.draw(spriteBatch, parentAlpha);
		}
	}

}
