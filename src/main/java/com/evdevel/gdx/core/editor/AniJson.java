/*
 * Parses a whole exported JSON text once and hands out two arrays from it: the moves of the first
 * animation entry and the bones of the first armature entry.
 */
package com.evdevel.gdx.core.editor;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

/**
 * 提取从cocos2dui提取JSON中的两个节点[骨架与动画]
 */
public class AniJson {
	private JSONObject js;

	public AniJson(String data) {
		try {
			js = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提取动画节点
	 * @return 动画节点数据
	 */
	public JSONArray getAnimationJson() {// "animation_data"
		JSONArray ja = null;
		try {
			ja = js.getJSONArray("animation_data").getJSONObject(0).getJSONArray("mov_data");
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or a wrong type yields an empty array, so readers loop zero times
			// instead of failing.
			ja = new JSONArray();
		}
		return ja;
	}

	/**
	 * 提取骨架节点
	 * @return 骨架节点数据
	 */
	public JSONArray getBoneJson() {// "armature_data"
		JSONArray ja = null;
		try {
			ja = js.getJSONArray("armature_data").getJSONObject(0).getJSONArray("bone_data");
		} catch (JSONException e) {
			e.printStackTrace();
			ja = new JSONArray();
		}
		return ja;
	}

}
