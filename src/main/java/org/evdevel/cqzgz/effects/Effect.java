/*
 * Plays a skeleton animation as a skill effect that cannot be touched and is owned by an IWorld.
 * The constructor starts the "NORMAL" animation through initialize. act advances the animation,
 * calls move and counts down an optional timer. onEnd asks the world to remove the effect.
 * Subclasses change behaviour by overriding initialize, move, onUpdate and timeOut.
 */
package org.evdevel.cqzgz.effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.editor.Animations;
import com.evdevel.gdx.core.editor.SkeletonAction;
import com.evdevel.gdx.core.interfaces.Orderable;

import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 技能效果基类
 */
public class Effect extends SkeletonAction implements Animations.AnimationListener,Orderable{
	protected IWorld world;
	public String name;
	protected float time;
	protected boolean timing;//定时器
	/**
	 * initialize runs inside this constructor, before any subclass field initializers, so
	 * overrides may rely only on inherited fields and captured variables.
	 */
	public Effect(Animations animation,  IWorld world) {
		super(animation);
		this.world = world;
		this.setTouchable(Touchable.disabled);
		initialize();
		this.setListener(this);
	}
	
	public void initialize() {
		play("NORMAL");
	}
	public void setTiming(boolean timing) {
		this.timing = timing;
	}



	public void setPosition(Vector2 vector) {
		setPosition(vector.x, vector.y);
	}
	@Override
	public boolean onEnd(String animationName) {
		if (world != null)
			world.removeEffect(this);
		return true;
	}
	public void move() {
	}
	
	@Override
	public void act(float delta) {
		// While paused, the animation, move and the timer all stop together.
		if(!Singleton.getIntance().isPause()){
			super.act(delta);
			move();
			if (timing) {
				// Math.min clamps the step so the timer lands exactly on 0. For example, with 0.3
				// left and a delta of 0.5, only 0.3 is subtracted and timeOut fires.
				time -= Math.min(delta, time);
				if (time == 0) {
					timeOut();
				}
			}
		}
	}

	/**
	 * 定时器响应时间之定时执行
	 * time=0的时候执行一次
	 */
	public void timeOut() {
	}

	@Override
	public void onUpdate(String animationName, int frame, int frameCount) {
	}

	public void setInitPostion(){//设置初始坐标
		
	}
	@Override
	public float getX() {
		// The stored actor position is offset by half the screen. setX(100) stores 100 -
		// SCREEN_WIDTH/2, and getX adds that back to return 100.
		return super.getX() + Constant.SCREEN_WIDTH / 2;
	}
	@Override
	public float getY() {
		return super.getY() + Constant.SCREEN_HEIGHT / 2;
	}
	
	@Override
	public void setX(float x) {
		super.setX(x - Constant.SCREEN_WIDTH / 2);
	}

	@Override
	public void setY(float y) {
		super.setY(y - Constant.SCREEN_HEIGHT / 2);
	}

	@Override
	public float getOrderY() {
		// Every plain effect shares this constant order key. JN06 overrides it to follow its
		// caster.
		return -1000f;
	}
	@Override
	public void setPosition(float x, float y) {
		// setPosition(Vector2) also routes through here, so the half-screen offset is applied
		// exactly once.
		super.setPosition(x - Constant.SCREEN_WIDTH / 2, y - Constant.SCREEN_HEIGHT / 2);
	}

}
