/*
 * Full-screen loading group whose shown percentage climbs toward a target on each frame while
 * visible. processTo raises the target, and act steps nowPercent by 1, or by 5 once the target is
 * 100, then passes the fraction to update for subclasses to draw. isFinish becomes true at 100 or
 * more, and hiding resets progress to 0 with a target of 25. create builds a subclass by class
 * name and returns null if that fails.
 */
package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.Constant;

public class Loading extends Group {
    // 当前百分比
    protected int nowPercent;
    // 目标百分比
    protected int toPercent;
    protected LoadingListener loadingListener;
    protected boolean isFinish;

    public Loading() {
        this.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
    }

    public static Loading create(String name) {
        try {
            return (Loading) Class.forName(name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void act(float delta) {
    	if(isVisible()){
    		super.act(delta);
            if (nowPercent < toPercent) {
                // Example: with the target at 100, nowPercent 40 reaches 100 in 12 frames (45, 50,
                // and so on); from 98 the next step is 103, which still counts as finished.
                if(toPercent==100){
                    nowPercent+=5;
                }else{
                    nowPercent++;
                }
            }
            update(nowPercent * 1.0f / 100);
            if (nowPercent >= 100) {
                isFinish = true;
            }
    	}
       
    }

    public void assetsEnd() {
        if (loadingListener != null) {
            loadingListener.loadDone();
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void processTo(float process) {
        // The target only moves forward: 0.37 gives 37, and a later smaller value is ignored.
        toPercent = Math.max(toPercent, (int)(100 * process));
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;

    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible) {// 隐藏时重置进度
            update(0);
            nowPercent = 0;
            toPercent = 25;
            isFinish = false;
        }
        super.setVisible(visible);
    }

    public void update(float process) {

    }

    public interface LoadingListener {
        void loadDone();
    }
}
