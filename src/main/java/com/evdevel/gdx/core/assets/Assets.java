/*
 * Maps each screen state constant to a loader group that is built by class name, and forwards
 * every load step to the group for the current stated value. The pub state also drives the menu
 * group when loading and binding textures, while unloading in that state touches only the menu
 * group.
 */
package com.evdevel.gdx.core.assets;

import com.evdevel.gdx.core.Constant;

import java.util.HashMap;
import java.util.Map;

public class Assets extends BaseAssets{
	public static final int STATED_PUB = 0;
	public static final int STATED_MENU = 1;
	public static final int STATED_FIGHT = 2;
	public static final int STATED_HOME = 3;
	
	/**
	 * Static, so each construction replaces the map that every user of the class sees; the
	 * constructor fills it with four groups that share this instance's asset manager.
	 */
	public static Map<Integer, LoadObjectAssets> statedAssets = null;
	public Assets(){
		super();
		statedAssets = new HashMap<Integer, LoadObjectAssets>();
		statedAssets.put(STATED_PUB, LoadObjectAssets.create(Constant.PUB, assetManager));
		statedAssets.put(STATED_MENU, LoadObjectAssets.create(Constant.MENU, assetManager));
		statedAssets.put(STATED_FIGHT, LoadObjectAssets.create(Constant.FIGHT, assetManager));
		statedAssets.put(STATED_HOME, LoadObjectAssets.create(Constant.HOME, assetManager));
	}
	
	
	@Override
	protected void getTextures() {
		if(statedAssets.get(stated)!=null)
			statedAssets.get(stated).getTextures();
		if(stated == Assets.STATED_PUB){
			statedAssets.get(Assets.STATED_MENU).getTextures();
		}
	}
	
	@Override
	public void loadAssets() {
		if(statedAssets.get(stated)!=null)
			statedAssets.get(stated).loadAssets();
		if(stated == Assets.STATED_PUB){
			statedAssets.get(Assets.STATED_MENU).loadAssets();
		}
	}
	@Override
	protected void loadTextures() {
		if(statedAssets.get(stated)!=null)
			statedAssets.get(stated).loadTextures();
		if(stated == Assets.STATED_PUB){
			statedAssets.get(Assets.STATED_MENU).loadTextures();
		}
	}
	@Override
	public void unloadAssets() {
		if(statedAssets.get(stated)!=null){
			if(stated == Assets.STATED_PUB){
				statedAssets.get(Assets.STATED_MENU).unloadAssets();
			}else
				statedAssets.get(stated).unloadAssets();
		}	
	}

}
