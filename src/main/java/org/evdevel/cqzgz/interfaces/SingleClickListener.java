/*
 * Extends the library SingleClickListener so every touch down plays a shared key sound before the
 * normal handling. The constructors forward straight to the superclass, and onClick is empty for
 * subclasses to override.
 */
package org.evdevel.cqzgz.interfaces;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

public class SingleClickListener extends com.evdevel.gdx.core.interfaces.SingleClickListener {
	public SingleClickListener() {
		super();
	}

	public SingleClickListener(Color color) {
		super(color);
	}
	public SingleClickListener(boolean scaleOnPress) {
		super(scaleOnPress);
	}

	@Override 
	public void onClick(InputEvent event, float x, float y) {
 	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// The sound plays before super.touchDown runs, so it sounds whatever the superclass
		// returns.
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_anjian);
		return super.touchDown(event, x, y, pointer, button);
	}
}
