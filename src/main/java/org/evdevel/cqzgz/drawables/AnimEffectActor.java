/*
 * Plays a looping eight-frame animation built from skin regions "220" to "227", each shown for 0.1
 * s, so one cycle lasts 0.8 s.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.utils.SkinFactory;

public class AnimEffectActor extends Actor {
	
	private Animation animation;

	private float stateTime = 0f;

	public AnimEffectActor() {
		Array<TextureRegion> frames = new Array<>();
		for(int i = 0 ; i < 8 ; i++){
			TextureRegion textureRegion = SkinFactory.getSkinFactory().getDrawable( String.valueOf(i + 220),TextureRegion.class);
			frames.add(textureRegion);
			// The actor's size comes from the first frame only.
			if(i == 0)
				setSize(textureRegion.getRegionWidth() , textureRegion.getRegionHeight());
		}
		animation = new Animation(0.1f, frames, Animation.LOOP);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Time advances in draw using the frame delta rather than in act, so the animation runs
		// even when the actor is never acted, as in AnimEffectImage.
		stateTime += Gdx.graphics.getDeltaTime();
		// The cast requires every frame to be an atlas region; its packing offsets are added so
		// trimmed frames stay aligned, and the frame is drawn at its own pixel size.
		TextureAtlas.AtlasRegion textureRegion = (TextureAtlas.AtlasRegion) animation.getKeyFrame(stateTime, true);
		
		batch.draw(textureRegion ,getX() + textureRegion.offsetX, getY() + textureRegion.offsetY);
	}
}
