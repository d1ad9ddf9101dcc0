/*
 * Handles a client's claim of a level-up reward. It checks that the caller's reward row still has
 * the given level unclaimed, then adds the configured amount to the user's mcoin and marks the
 * level as claimed, replying with code 0 and the amount, or with code 1.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.mina.handler.HRequset;

@Service
public class LevUpService extends BaseService{

	/**
	 * Synchronized, so two calls to this instance cannot both pass the unclaimed check before the
	 * flag is set.
	 */
	@Request(value = "receiveLevUp")
	public synchronized void receiveLevUp(@HReq HRequset hrequest,@SrcParam JSONObject jobj){
		try {
			JSONObject json = new JSONObject();
			JSONObject json_data = new JSONObject();
			int id = jobj.getInt("id");
			String reward_param = jobj.getString("lev");
			// the level is spliced into a column name, so only word characters are accepted
			Integer count = reward_param.matches("\\w+")
					? getCount("select count(*) rowCount from t_lev_up_reward where id="+id+" and user_id="+getUser_id(hrequest)+" and get_"+reward_param+"=0")
					: 0;
			if(count>0){
				// For lev "10" the amount is read from the property "lev_up_10_reward".
				int reward = Integer.parseInt(Tools.properties.getProperty("lev_up_"+reward_param+"_reward"));
				set("update t_user set mcoin=mcoin+"+reward+" where id="+getUser_id(hrequest));
				set("update t_lev_up_reward set get_"+reward_param+" =1 where id="+id);
				json_data.put("addmcoin", reward);
				json.put("code", 0);
				json.put("data", json_data);
			}else{
				// Code 1 covers an already claimed level, a row not owned by the caller, and a
				// rejected level name.
				json_data.put("info", "已经领取");
				json.put("code", 1);
				json.put("data", json_data);
			}
			hrequest.response("receiveLevUp", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
