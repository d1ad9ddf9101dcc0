/*
 * A pooled particle projectile that flies from a source role toward a target role and, on arrival,
 * detaches itself, goes back to its pool and applies the source's physical damage to the target.
 * reset() places it at an offset from the source, works out the angle toward the target and queues
 * a moveTo followed by a RunnableAction whose runnable is this object, so run() fires when the
 * move ends. Position is stored shifted by half the screen size: the setters subtract that half
 * and the getters add it back. Movement is suspended while the shared Singleton reports pause.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.particles.ParticleActor;
import com.evdevel.gdx.core.pools.ResourcePool;

import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Singleton;

public class MoveableHit extends ParticleActor implements  Runnable,Orderable{

	private float angle = 0;
	private Action action;
	public  Role des;
	public  boolean dirleft;
	public  Role src;
	public  ResourcePool<MoveableHit> resourcePool; 
	
	public MoveableHit(String effectName,ResourcePool<MoveableHit> resourcePool) {
		super(effectName);
		this.resourcePool = resourcePool;
		setTouchable(Touchable.disabled);
	}
	
	@Override
	public void act(float delta) {
		if(!Singleton.getIntance().isPause()){
			super.act(delta);
		}
	}
	public float getDesOffx(Role des){
		return 0;
	}
	public float getDesOffy(Role des){
		return 50;
	}
	@Override
	public float getOrderY() {
		// The draw-order Y sits 80 below the visual Y.
		return getY()-80;
	}
	public float getSrcOffy(Role src){
		return 70;
	}
	public float getSrcOffx(Role src){
		return 30;
	}
	@Override
	public float getX() {
		return super.getX()+Constant.SCREEN_WIDTH/2;
	}
	@Override
	public float getY() {
		return super.getY()+Constant.SCREEN_HEIGHT/2;
	}
	/**
	 * 
	 * @param offAngle 特效的角度偏移量
	 * @param uped 为true时特效水平翻转，否则垂直翻转
	 */
	public void reset(final Role src,Role des,float offAngle,boolean uped) {
		effect.reset();
		this.src = src;
		this.des = des;
		this.dirleft = false;
		float srcx;
		// A negative scaleX on the source means it is mirrored, so the horizontal offset is added
		// instead of subtracted.
		if(src.getScaleX()<0){
			srcx = src.getX()+getSrcOffx(src);
		}else{
			srcx = src.getX()-getSrcOffx(src);
		}
		float srcy = src.getY()+getSrcOffy(src);
		setPosition(srcx,srcy);
		float desx = des.getX()+getDesOffx(des);
		float desy = des.getY()+getDesOffy(des);
		if(uped)
			setScaleX(-1);
		else
			setScaleY(-1);
		
		// When both x values are equal the slope is undefined, so the angle is set to ±90 directly
		// instead of dividing by zero.
		if(srcx==desx){
			if(desy>srcy)
				angle = 90;
			else
				angle = -90;
		}else{
			// atan keeps the angle within the open range from -90 to 90 degrees.
			angle = (float) (Math.atan((desy-srcy)/(desx-srcx))*180/Math.PI);
		}
		float dis = (float) Math.sqrt((desx-srcx)*(desx-srcx)+(desy-srcy)*(desy-srcy));
		 
		RunnableAction action = new RunnableAction();
		action.setRunnable(this);
		
		// On a vertical path the end point keeps its x and takes the fixed y value 540 or 0.
		if(angle==90)//垂直向上的
			desy = 540;
		else if(angle==-90)
			desy = 0;
		else{
			// Example: source (0,0) and target (100,50) give angle ≈26.57, k=0.5 and b=0. The line
			// through the source then hits the target's y at x=100 and the target's x at y=50, so
			// both candidate points match up to rounding.
			float k = (float) Math.tan(angle*Math.PI/180);//角度的正切等于斜率
			float b = srcy-k*srcx;//y = kx+b
			
			float desx_=(desy-b)/k;//已知y求x：直线在目标y处的x坐标
			float desy_=k*desx+b;//已知x求y：直线在目标x处的y坐标
			
			float dis_1 = (float) Math.sqrt((desx_-srcx)*(desx_-srcx)+(desy-srcy)*(desy-srcy));
			float dis_2=(float) Math.sqrt((desx-srcx)*(desx-srcx)+(desy_-srcy)*(desy_-srcy));
		
			if(dis_1<dis_2){//取两个交点中距离较近的一个
				desx = desx_;
				dis = dis_1;
			}else{
				desy = desy_;
				dis = dis_2;
			}
		}
		
		// Travel time is distance/1500 seconds, so a distance of 300 takes 0.2 s.
		this.action = Actions.sequence( Actions.moveTo(desx, desy, dis/1500f), action);
		
		setRotation(angle+offAngle);
		addAction( this.action);
	}

	@Override
	public void run() {
		// It detaches and returns to the pool first, then deals damage using the src and des it
		// still holds.
		remove();
		resourcePool.returnResource(this);
		des.onWound(src.getWuliShangHai(des));
		
	}
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x-Constant.SCREEN_WIDTH/2, y-Constant.SCREEN_HEIGHT/2);
	}
	@Override
	public void setX(float x) {
		super.setX(x-Constant.SCREEN_WIDTH/2);
	}
	@Override
	public void setY(float y) {
		super.setY(y-Constant.SCREEN_HEIGHT/2);
	}
	
}
