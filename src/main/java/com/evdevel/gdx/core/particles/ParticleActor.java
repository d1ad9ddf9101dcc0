/*
 * Actor wrapping a particle effect read from "particle/<name>.p", with its images taken from the
 * "particle/" folder. Textures are loaded without mipmaps and with linear filtering. act() maps
 * the actor's rotation onto every emitter's angle scaling. draw() both advances and renders the
 * effect, and setPosition() moves the effect together with the actor.
 */
package com.evdevel.gdx.core.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ParticleActor extends Actor {
	protected ParticleEffect effect = new ParticleEffect() {

		@Override
		protected Texture loadTexture(FileHandle file) {
			Texture txt = new Texture(file, false);
			txt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			return txt;
		}
	};

	public ParticleActor(String name) {
		effect.load(Gdx.files.internal("particle/" + name + ".p"),
				Gdx.files.internal("particle/"));
	}

	public void act(float delta) {
		for (ParticleEmitter pe : effect.getEmitters()) {
			// Rotation becomes a 0–1 scaling value. Example: rotation 90 gives (270 % 360) / 360 =
			// 0.75, and rotation 180 gives 0.
			pe.getAngle().setScaling(
					new float[] { ((getRotation() + 180) % 360) / 360.0f });
		}
	
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The effect advances by the frame's delta time inside draw, so it only progresses while
		// it is being drawn; parentAlpha is not applied.
		effect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// The effect follows only positions set through this method.
		effect.setPosition(x, y);

	}
}
