/*
 * Drives a load cycle on one asset manager. A state change or a listener set queues the subclass's
 * assets, then repeated loading() calls poll the manager and report progress. When the manager is
 * done and the listener agrees, build() binds objects (getTextures, then loadTextures) and the
 * listener is told loading has finished.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetManager;

/**
 * 
 * 加载抽象类
 * 
 */
public abstract class BaseAssets {
	public int stated = -1;// 这里如果是多屏游戏，需要在子类写上，用于区分状态
	public int oldstated = -1;// 这里如果是多屏游戏，需要在子类写上，用于区分状态
	protected AssetManager assetManager;
	/**
	 * False while a load cycle is pending; once it is true again, loading() does nothing.
	 */
	protected boolean isLoading = true;
	protected LoadEventListener listener;

	protected BaseAssets() {
		assetManager = new AssetManager();
	}

	protected void build() {
		getTextures();
		loadTextures();
	}

	/**
	 * 游戏对象初始化
	 */
	protected abstract void getTextures();

	/**
	 * 加载资源
	 */
	public abstract void loadAssets();

	/**
	 * 绑定游戏对象的实体
	 */
	protected abstract void loadTextures();

	/**
	 * 加载中
	 */
	public void loading() {
		if (!isLoading) {
			if (assetManager.update() && listener.isFinish()) {
				
				build();
				isLoading = true;
				listener.loadFinish();
			} else {
				listener.getProgress(assetManager.getProgress());
			}
		}
	}

	public interface LoadEventListener {
		public abstract void getProgress(float progress);
		public abstract void loadFinish();
		public abstract boolean isFinish();
	}

	public void setLoadEventListener(LoadEventListener listener) {
		isLoading = false;
		loadAssets();
		this.listener = listener;
	}
	
	/**
	 * Restores the state saved by the last setStated call and clears the saved value; it queues no
	 * assets.
	 */
	public void setState(){
		stated = oldstated;
		oldstated = -1;
	}
	
	public void setStated(int stated,LoadEventListener listener){
		oldstated = this.stated;
		this.stated =stated;
		isLoading = false;
		loadAssets();
		this.listener = listener;
	}
	
	public abstract void unloadAssets();
}
