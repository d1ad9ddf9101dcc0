/*
 * Handles the "receiveTopUp" request, which pays a one-time coin reward from a top-up reward row
 * owned by the calling user. The client's "lev" value picks the tier: the column get_<lev> must
 * still be 0, the amount comes from the property top_up_<lev>_reward, and after payment the flag
 * is set to 1. The caller gets code 0 with "addmcoin", or code 1 otherwise.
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
public class TopUpService extends BaseService {

	@Request("receiveTopUp")
	public synchronized void receiveTopUp(@HReq HRequset res, @SrcParam JSONObject obj){
		JSONObject resobj = null;
		try {
			resobj = new JSONObject();
			JSONObject dtObj = new JSONObject();
			int id = obj.getInt("id");
			String tag = obj.getString("lev");
			// tag becomes part of a column name, so only plain identifier characters are accepted
			Integer count = tag.matches("\\w+") ? getCount("select count(*) rowCount from t_top_up_reward where id="+id+" and user_id="+getUser_id(res)+" and get_"+tag+"=0") : 0;
			if(count>0){
			// The property must be an integer. If it is missing or non-numeric, a
			// NumberFormatException escapes the JSONException catch.
			int coin = Integer.parseInt(Tools.properties.getProperty("top_up_"+tag+"_reward"));
				set("update t_user set mcoin=mcoin+"+coin+" where id="+getUser_id(res));//玩家绑定元素添加
				set("update t_top_up_reward set get_"+tag+" =1 where id="+id);
				dtObj.put("addmcoin", coin);
				resobj.put("code", 0);
				resobj.put("data", dtObj);
			}else{
				dtObj.put("info","已经领取");
				resobj.put("code", 1);
				resobj.put("data", dtObj);
			}
			res.response("receiveTopUp", resobj);
		}  catch (JSONException e) {
			// If "id" or "lev" is missing from the request, no reply is sent.
			e.printStackTrace();
		}
	}
}
