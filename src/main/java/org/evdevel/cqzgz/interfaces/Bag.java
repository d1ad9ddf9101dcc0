/*
 * Provides static helpers that each wrap one server request in a Runnable handed to
 * GameManager.startThread: fetch the bag, discard or update an item, or use equipment. Outcomes
 * return through BagInterface callbacks and toast messages, and a request timeout shows a network
 * toast. A fetched bag replaces the shared cqzgTools.bagMap as a whole.
 */
package org.evdevel.cqzgz.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;

import java.util.HashMap;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.utils.cqzgTools;

public class Bag {
	
	/**
	 * 获取背包
	 */
	public static void  getBag(){
		GameManager.getGameManager().startThread(new Runnable() {			
			@Override
			public void run() {
				try {
					JSONArray jsonArray = (JSONArray) GameManager.getGameManager().post("getBag", new JSONObject());
					HashMap<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
					// Entries are keyed by their "id". A duplicate id keeps the last entry, and an
					// entry that fails to parse is skipped after printing its stack trace.
					for (int i = 0; i < jsonArray.size(); i++) {
						try {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							map.put(jsonObject.getInt("id"), jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The new map is assigned only after the loop has filled it. On a timeout this
					// version leaves bagMap unchanged and makes no callback.
					cqzgTools.bagMap = map;
				} catch (TimeroutException e) {
					GameManager.getGameManager().showToast("网络异常,请求超时!");
				}
			}
		});
	}
	
	/**
	 * 获取背包
	 * @param getBagInterface
	 */
	public static void getBag(final BagInterface getBagInterface) {
		GameManager.getGameManager().startThread(new Runnable() {
			@Override
			public void run() {
				HashMap<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
				try {
					JSONArray jsonArray = (JSONArray) GameManager.getGameManager().post("getBag", new JSONObject());
					for (int i = 0; i < jsonArray.size(); i++) {
						try {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							map.put(jsonObject.getInt("id"), jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					cqzgTools.bagMap = map;
					getBagInterface.getBagAfter(map);
				} catch (TimeroutException e) {
					GameManager.getGameManager().showToast("网络异常,请求超时!");
					// Unlike the no-argument version, a timeout still replaces bagMap with the
					// empty map and calls getBagAfter. The caller therefore gets a callback on
					// both paths.
					cqzgTools.bagMap = map;
					getBagInterface.getBagAfter(map);
				}
			}
		});
	}
 
	/**
	 * 更新物品(修改数量)
	 * @param bagId
	 * @param isDelete
	 */
	public static void updateBag(final int bagId,final boolean isDelete,final BagInterface  updateBagInterface){
		// The request body is built on the calling thread before the Runnable starts. A failed put
		// only prints a stack trace, and the request is still sent with the keys already added.
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("bag_id", bagId);
			jsonObject.put("isDelete", isDelete);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GameManager.getGameManager().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Posts to the "deleteBag" action whichever way isDelete is set. The same flag
					// is passed to updateBagSuccess.
					JSONObject object = (JSONObject) GameManager.getGameManager().post("deleteBag", jsonObject);
					try {
						// A mess of 0 counts as success. Any other value shows only the failure
						// toast, with no callback.
						if (object.getInt("mess") == 0) {
							GameManager.getGameManager().showToast("丢弃成功!");
							updateBagInterface.updateBagSuccess(isDelete);
						}else{
							GameManager.getGameManager().showToast("丢弃失败!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (TimeroutException e) {
					GameManager.getGameManager().showToast("网络异常,请求超时!");
				}
			}
		});
	}
	
	/**
	 * 使用装备
	 * @param type
	 * @param bagId
	 * @param isDelete
	 */
	public static void useEquip(final int type,final int bagId,final boolean isDelete,final BagInterface  updateBagInterface){
		final JSONObject sendJson = new JSONObject();
		try {
			sendJson.put("type", type);
			sendJson.put("bag_id", bagId);
			sendJson.put("isDelete", isDelete);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GameManager.getGameManager().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					// This reply is unboxed as an Integer code rather than read as a JSONObject.
					// On 0 the callback receives the same sendJson that was posted.
					int mess = (Integer) GameManager.getGameManager().post("useEquip", sendJson);
					if (mess == 0) {
						updateBagInterface.useEquip(sendJson);
						GameManager.getGameManager().showToast("使用成功!");
					}else{
						GameManager.getGameManager().showToast("使用失败!");
					}
				} catch (TimeroutException e) {
					GameManager.getGameManager().showToast("网络异常,请求超时!");
				}
			}
		});
	}
 
	
	
	
	
	/**
	 * Implementers must provide all three callbacks, even when only one of the operations above is
	 * used.
	 */
	public interface BagInterface{
		/**
		 * 获取背包后回调
		 * @param map 返回的背包
		 */
		public void getBagAfter(HashMap<Integer, JSONObject> map);
		

		/**
		 * 更新背包成功的回调
		 * @param isDelete true丢弃 false使用
		 */
		public void updateBagSuccess(boolean isDelete);
		
		/**
		 * 使用装备的回调
		 * @param sendJson
		 */
		public void useEquip(JSONObject sendJson);
 
	}
	 
}
