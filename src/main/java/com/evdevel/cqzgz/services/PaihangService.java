/*
 * Builds the "paihang" reply from three top-50 leaderboards: by level, by top-up total, and by
 * zhanli. Each query aliases the nickname as "one" and the ranked value as "two", so every list
 * has the same row shape and the client can draw all three the same way.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

@Service
public class PaihangService extends BaseService{
	public JSONArray getRank(HRequset res){
		JSONArray jsarr = new JSONArray();
		String sql = "SELECT nickname one,lev two from t_user ORDER BY lev DESC LIMIT 50";
		return get(sql);
	}

	public JSONArray getXiaofei(HRequset res){
		JSONArray jsarr = new JSONArray();
		// The inner join leaves out users with no t_top_up_reward row.
		String sql = "SELECT nickname one,t_top_up_reward.total two from t_user INNER JOIN t_top_up_reward on t_user.id=t_top_up_reward.user_id ORDER BY t_top_up_reward.total DESC LIMIT 50";
		return get(sql);
	}
	
	public JSONArray getZhanli(){
		JSONArray jsarr = new JSONArray();
		
		// Users without a t_allUser_zhanli row are left out by the inner join.
		String sql = "select t_allUser_zhanli.zhanli as two,t_user.nickname as one from t_allUser_zhanli INNER JOIN t_user on t_allUser_zhanli.user_id=t_user.id ORDER BY t_allUser_zhanli.zhanli desc LIMIT 50";
		
		return get(sql);
	}
	@Request("paihang")
	public void paihang(@HReq HRequset res, @SrcParam int id) {
		JSONObject resobj =new JSONObject();
		try {
			resobj.put("rank", getRank(res));
			resobj.put("xiaofei", getXiaofei(res));
			resobj.put("zhanli", getZhanli());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is still sent if one of the puts failed, and it then holds only the lists
		// added before the failure.
		res.response("paihang", resobj);
	}
}
