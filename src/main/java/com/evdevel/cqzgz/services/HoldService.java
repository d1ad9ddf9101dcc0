/*
 * Pays a hold reward once per level. receiveHold checks that the row with this id, for the calling
 * user, still has get_<lev> at 0, then adds the hold_<lev>_reward property to mcoin and sets the
 * flag.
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
public class HoldService extends BaseService {

	@Request("receiveHold")
	public synchronized void receiveHold(@HReq HRequset request, @SrcParam JSONObject srcParam) {
		// synchronized keeps two concurrent claims on this service instance from both seeing the
		// flag at 0 before either sets it.
		try {
			JSONObject res = new JSONObject();
			JSONObject data = new JSONObject();
			int id = srcParam.getInt("id");
			String lev = srcParam.getString("lev");
			// lev becomes part of a column name, so only plain identifier characters are accepted
			int count = lev.matches("\\w+") ? getCount("select count(*) rowCount from t_hold_reward where id=" + id + " and user_id=" + getUser_id(request) + " and get_" + lev + "=0") : 0;
			if (count > 0) {
				int reward = Integer.parseInt(Tools.properties.getProperty("hold_" + lev + "_reward"));
				set("update t_user set mcoin=mcoin+" + reward + " where id=" + getUser_id(request));
				set("update t_hold_reward set get_" + lev + " =1 where id=" + id);
				data.put("addmcoin", reward);
				res.put("code", 0);
				res.put("data", data);
			} else {
				data.put("info", "已经领取");
				res.put("code", 1);
				res.put("data", data);
			}
			request.response("receiveHold", res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
