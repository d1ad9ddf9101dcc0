/*
 * An Image that can overlay an AnimEffectActor, drawn after itself at (offx, offy) from its own
 * position whenever effect is true.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AnimEffectImage extends Image {
	AnimEffectActor animEffectActor;
	float offx,offy;
	boolean effect;
	
	public AnimEffectImage(Drawable drawable) {
		super(drawable);
		// The effect actor is never added to a stage; it is positioned and drawn by hand each
		// frame.
		animEffectActor = new AnimEffectActor();
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(animEffectActor != null && effect){
			animEffectActor.setPosition(getX() + offx, getY() + offy);
			animEffectActor.draw(batch, parentAlpha);
		}
	}
	
	public void setEffect(boolean effect){
		this.effect = effect;
		if(!effect){
			this.effect = effect;
		}
	}
	
	public void setOffx(float offx) {
		this.offx = offx;
	}
	
	public void setOffy(float offy) {
		this.offy = offy;
	}
}
