/*
 * Transition whose hidden() and show() post their callback to run on the application thread. The
 * action builders animate alpha to 1 or to 0 over the set duration, then run the callback.
 */
package com.evdevel.gdx.core.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdx.core.interfaces.BaseTransition;

public class FadeTransition implements BaseTransition {

	private float duration;
	
	public FadeTransition(float duration) {
		this.duration = duration;
	}

	@Override
	public void hidden(Runnable runnable) {
		// The runnable runs later on the render thread, not before this method returns.
		Gdx.app.postRunnable(runnable);
	}

	public Action hiddenAction(Runnable action){
		// The callback runs only after alpha has reached 1.
		return Actions.sequence( Actions.alpha(1,duration),Actions.run(action));
	}
	@Override
	public void show(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}

	public Action showAction(Runnable action){
		
		// The callback runs only after alpha has reached 0.
		return Actions.sequence( Actions.alpha(0,duration),Actions.run(action));
	}
	
}
