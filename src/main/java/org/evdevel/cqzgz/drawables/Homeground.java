/*
 * Draws one skin texture region scaled so that its height is fitted to the given screen height,
 * measured against a 500-pixel base. The same factor is used on both axes, so the aspect ratio is
 * kept. The actor's size matches the scaled region.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.utils.SkinFactory;

/** 地板 */
public class Homeground extends Group {
	private float scX;
	private float scY;
	private TextureRegion bg;

	public Homeground(float screenx, float screeny, String texturePath) {
		// Example: screeny 1000 gives 2, so a 1024x500 region becomes 2048x1000; screenx is not
		// used.
		scY = 1f * screeny / 500;
		scX = scY;
		bg = SkinFactory.getSkinFactory().getDrawable(texturePath, TextureRegion.class);
		setSize(bg.getRegionWidth() * scX, bg.getRegionHeight() * scY);
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		Color color = getColor();
		// Tinted by the actor colour with its alpha multiplied by the parent alpha; the ground is
		// drawn before the children.
		batch.setColor(color.r, color.g, color.b, color.a * alpha);
		batch.draw(bg, getX(), getY(), getOriginX(), getOriginY(), bg.getRegionWidth() * scX, bg.getRegionHeight() * scY,
				getScaleX(), getScaleY(), getRotation());
		super.draw(batch, alpha);
	}

	public float getScX() {
		return scX;
	}

	public float getScY() {
		return scY;
	}
}
