/*
 * Draws a health bar that follows a Role and animates when its hp changes. The constructor links
 * the bar to the role and caps the start percent at 100. Each draw call checks the hp, moves the
 * bar above the role and then draws it.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.roles.Role;

/** 血条 */
public class HPSprite extends Progress implements Orderable {
	private Role src;
	private float lasthp;

	public HPSprite(Role src) {
		super(SkinFactory.getSkinFactory().getSkin(), "hp");
		this.src = src;
		// Stores itself on the role so code holding the role can reach its bar.
		this.src.hpbar = this;
		lasthp = this.src.hp;
		// Raising maxhp to hp keeps the starting percent at most 100.
		if (this.src.maxhp < this.src.hp) {
			this.src.maxhp = this.src.hp;
		}
		setPercent((this.src.hp / this.src.maxhp) * 100);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// processTo runs only when hp differs from lasthp, the value last passed on.
		if (lasthp != src.hp) {
			lasthp = src.hp;
			processTo((src.hp / src.maxhp) * 100f);
		}
		// The bar is placed 37.5 left of the role's x and 150 above its y, before the half-screen
		// shift below.
		setPosition(src.getX() - 75 / 2f, src.getY()+150);
		super.draw(batch, parentAlpha);
	}

	@Override
	public float getOrderY() {
		return src.getY();
	}

	@Override
	public void setPosition(float x, float y) {
		// Stores the given position minus half the screen size; e.g. x 400 on an 800-wide screen
		// is stored as 0.
		super.setPosition(x - Constant.SCREEN_WIDTH / 2, y - Constant.SCREEN_HEIGHT / 2);
	}

	public void setPosition(Vector2 vector2) {
		setPosition(vector2.x, vector2.y);
	}

	@Override
	public void setX(float x) {
		super.setX(x - Constant.SCREEN_WIDTH / 2);
	}

	@Override
	public void setY(float y) {
		super.setY(y - Constant.SCREEN_HEIGHT / 2);
	}
}
