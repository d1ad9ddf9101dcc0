/*
 * A Label inside a Group, used as floating text that stops acting while the game is paused. Its
 * getters and setPosition add and remove half the screen size, so callers use screen coordinates
 * while the stored position matches Battleground's centred layout.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.Orderable;

import org.evdevel.cqzgz.utils.Singleton;

public class DropBlood extends Group implements Orderable{
	public Label label;
	public DropBlood(CharSequence text,Skin skin,String style) {
		label = new Label(text, skin, style);
		setSize(label.getWidth(),label.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		addActor(label);
	}
	@Override
	public void act(float delta) {
		if(Singleton.getIntance().isPause() ==true)
			return;
		
		super.act(delta);
	}
	
	
	@Override
	public float getOrderY() {
		// Battleground's sort treats every instance as Y 0, placing it after children with
		// positive Y and before those with negative Y.
		return 0;
	}
	
	
	@Override
	public float getX() {
		return super.getX() + Constant.SCREEN_WIDTH / 2;
	}
	
	@Override
	public float getY() {
		return super.getY() + Constant.SCREEN_HEIGHT / 2;
	}
	
	@Override
	public void setPosition(float x, float y) {
		// Stores the position shifted by half the screen, which getX and getY add back; with
		// SCREEN_WIDTH 800, setPosition(400, y) stores x 0 and getX returns 400.
		super.setPosition(x - Constant.SCREEN_WIDTH / 2, y- Constant.SCREEN_HEIGHT / 2);
	}
	public void setPosition(Vector2 pos){
		setPosition(pos.x, pos.y);
	}
}
