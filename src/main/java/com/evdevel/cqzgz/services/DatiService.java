/*
 * Serves the quiz. addCount sells an extra sitting for five hcoin, and dati spends a sitting to
 * hand out up to ten random questions and marks the request. datiOver then pays one allowed reward
 * for that marked sitting, optionally with a troop book item in t_bag.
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

import java.util.Arrays;

@Service
public class DatiService extends BaseService {
	@Request("addCount")
	public void addCount(@HReq HRequset request, @SrcParam int t) {
		// Type 1 makes addMoney change hcoin, and money -5 deducts five.
		JSONObject cost=new JSONObject();
		try {
			cost.put("type", 1);//1.元宝
			cost.put("money", -5);//一次5元宝
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// the 5 gold must be there, and are paid before the sitting is added
		if (getUniqueResult("select hcoin from t_user where id=?", getUser_id(request)).optInt("hcoin") >= 5
				&& addMoney(getUser_id(request),cost)&&set("update t_dati set count=count+1 where user_id=" + getUser_id(request))) {
			request.response("addCount", true);
		}else{
			request.response("addCount", false);
		}
	}
	/**
	 * Adds money, which may be negative, to mcoin for type 0 or to hcoin for type 1; any other
	 * type or a JSON error leaves the result false.
	 */
	public boolean addMoney(int userId,JSONObject data){
		boolean ok=false;
		try {
			int type = data.getInt("type");//0.铜钱 1.元宝
			int money = data.getInt("money");
			if (type == 0)
				ok = set("update t_user set mcoin=mcoin+" + money + " where id=" + userId);
			else if (type == 1)
				ok = set("update t_user set hcoin=hcoin+" + money + " where id=" + userId);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ok;
	}
	@Request("dati")
	public void dati(@HReq HRequset request, @SrcParam int t) {
		JSONArray array = new JSONArray();
		JSONObject tempJsonObject = new JSONObject();
		int count = 0;
		// With no t_dati row the result is empty, getInt throws, count stays 0 and an empty array
		// is sent.
		JSONObject json = getUniqueResult("SELECT count from t_dati where user_id=" + getUser_id(request));
		try {
			count = json.getInt("count");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (count > 0) {
			array = get("SELECT * FROM t_question_bank ORDER BY RAND() LIMIT 10");
			// A sitting is spent only when questions came back.
			if (array.length() > 0) {
				set("update t_dati set count=count-1 where user_id="
					+ getUser_id(request));
				request.setAttribute("dati", getUser_id(request));// datiOver pays this sitting once
			}
			
			request.response("dati", array);
		}else{

			request.response("dati", array);
		}

	}

	@Request("datiOver")
	public void datiOver(@HReq HRequset request, @SrcParam JSONObject srcParam) {
		try{
			// removeAttribute runs first in the && chain, so the mark is consumed even when the
			// amount is then rejected and nothing is paid.
			int goldmoney = srcParam.getInt("money");
			JSONObject res=new JSONObject();
			// only the sitting dati handed out is paid, once, at one of DatiDialog's rewards; the troop
			// book (zb81..zb87) comes with all ten right
			boolean ok = Integer.valueOf(getUser_id(request)).equals(request.removeAttribute("dati"))
					&& Arrays.asList(1000, 5000, 10000, 50000).contains(goldmoney)
					&& set("update t_user set mcoin=mcoin+" + goldmoney + " where id=" + getUser_id(request));
			if(ok && goldmoney == 50000 && srcParam.has("bingfu") && srcParam.getInt("bingfu") >= 0 && srcParam.getInt("bingfu") < 7){
				// bingfu 3, for example, gives goods code zb84; the new bag row is read back by
				// its inserted id.
				String code="zb"+(81+srcParam.getInt("bingfu"));
				int id=insert("insert into t_bag (user_id,goods_code,count) values ("+getUser_id(request)+",'"+code+"',1)");
				res.put("bag", get("select * from t_bag where id="+id).getJSONObject(0));
			}
			if (ok)
				res.put("info", 0);
			else
				res.put("info", 1);
			request.response("datiOver", res);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
