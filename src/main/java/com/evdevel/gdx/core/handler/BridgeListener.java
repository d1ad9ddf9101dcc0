/*
 * Contract for services the core code calls out to: exit, purchases, sound, database setup, music
 * state and reading named JSON data, either as an array or as a map keyed by one column's values
 * of a given type.
 */
package com.evdevel.gdx.core.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.Map;

public interface BridgeListener {
	
	/** 退出游戏*/
	void exitGame();
	/** 游戏计费*/
	void buyItem(String id,String from);
	public void initDatabase();
	/** 播放音效*/
	void playSound(String soundName);
	/** 查看更多游戏*/
	void moreGame();
	public boolean isMusic();
	
	public JSONArray getJson(String jsonName);
	public <T> Map<T, JSONObject> getMapForJson(String jsonName,String idCol,Class<T> idType)throws JSONException;	
}
