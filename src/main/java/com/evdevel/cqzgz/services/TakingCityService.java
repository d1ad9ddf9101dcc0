/*
 * Handles city capture on the shared citys map, where a userId of 0 means the city is unowned.
 * occupy takes a free city for the caller and also decrements the caller's remaining count in
 * t_hold_reward. It rejects the caller's own city and any city still inside its protection time.
 * For any other city it compares zhanli, and the caller wins only with a strictly higher value. A
 * successful capture goes through updateCity, which sets the timers and the owner, and is then
 * broadcast to all online connections. occupy2 frees a city once its next-attack time has passed.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.cqzgz.entitys.City;
import com.evdevel.mina.handler.HRequset;

@Service
public class TakingCityService extends BaseService {

	Object LOCK = new Object();

	/**
	 * Failures are answered only to the caller. Successes are sent to every entry in
	 * idHRequestMapping.
	 */
	@Request(value = "occupy")
	/**
	 * 占领
	 * 
	 * @param res
	 * @param obj
	 */
	public synchronized void occupy(@HReq HRequset res, @SrcParam JSONObject obj) {

		try {
			JSONObject resobj = new JSONObject();
			JSONObject dtObj = new JSONObject();
			int id = obj.getInt("id");
			// An id with no city in the map gives null here, and the next line then throws a
			// NullPointerException, which is not caught.
			City city = citys.get(id);
			if (city.getUserId() == 0) {
				// 城池未被占领
				// 更新到数据库中
				if (set("update t_hold_reward set total=total+1,count=count-1 where user_id="
						+ getUser_id(res))) {
					// 获得当前用户信息并广播出去
					updateCity(city, res, dtObj);
					resobj.put("code", 0);
					resobj.put("data", dtObj);
				} else {
					dtObj.put("info", "占领失败");
					resobj.put("code", 1);
					resobj.put("data", dtObj);
				}
			} else if (city.getUserId() == getCurrentJsonObject(res).getInt(
					"id")) {
				// 自己的城不能自己占
				dtObj.put("info", "该城市已经被你占领");
				resobj.put("code", 1);
				resobj.put("data", dtObj);
			} else {
				// 保护时间判断
				if (System.currentTimeMillis() - city.getNowprotecTimes() < 0) {
					// 处于保护时间
					dtObj.put("info", "该城市正处于受保护状态");
					resobj.put("code", 1);
					resobj.put("data", dtObj);
				} else {
					// 别人的城
					// 判断战力
					JSONObject jsobj = getUniqueResult("SELECT zhanli FROM t_alluser_zhanli where user_id="
							+ city.getUserId());
					int enemyPower = jsobj.getInt("zhanli");

					jsobj = getUniqueResult("SELECT zhanli FROM t_alluser_zhanli where user_id="
							+ getUser_id(res));
					int myPower = jsobj.getInt("zhanli");
					// On equal zhanli the defender keeps the city.
					if (myPower > enemyPower) {
						// 战力占领
						if (set("update t_hold_reward set total=total+1 where user_id="
								+ getUser_id(res))) {
							updateCity(city, res, dtObj);
							resobj.put("code", 0);
							resobj.put("data", dtObj);
						} else {
							dtObj.put("info", "占领失败");
							resobj.put("code", 1);
							resobj.put("data", dtObj);
						}

					} else {
						// 不能占领，战力不足
						dtObj.put("info", "占领失败");
						resobj.put("code", 1);
						resobj.put("data", dtObj);
					}
				}
			}
			if (resobj.getInt("code") == 1) {
				res.response("occupy", resobj);
			} else {
				// The same resobj is reused across this loop. Once "id" is added for another
				// player, every later send carries it as well, including one to the caller. The
				// caller receives nothing if none of its entries is in the map.
				for (int onlineId : idHRequestMapping.keySet()) {
					HRequset online = idHRequestMapping.get(onlineId);
					if (getUser_id(res) == getUser_id(online)) {
						res.response("occupy", resobj);
					} else {
						resobj.put("id", id);
						online.response("occupy", resobj);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calling this before nextAttackTimes changes nothing, and no response is ever sent.
	 */
	@Request(value = "occupy2")
	public synchronized void occupy2(@HReq HRequset res, @SrcParam int id) {
		// TakingCity sends this when its countdown to nextAttackTimes reaches zero: only then is the city freed
		if (System.currentTimeMillis() >= citys.get(id).getNextAttackTimes())
			citys.get(id).setUserId(0);

	}

	/**
	 * 占领成功后更新城池状态，并写入占领者信息
	 * 
	 * @param city
	 * @param res
	 * @param dtObj
	 * @return
	 */
	public JSONObject updateCity(City city, HRequset res, JSONObject dtObj) {
		// Another capture becomes possible 30 minutes later (1,800,000 ms).
		city.setNextAttackTimes(System.currentTimeMillis() + 1000 * 60 * 30);
		// Protection lasts getProtectTimes() minutes, so a value of 10 gives now + 600,000 ms.
		// Both timers are set before the owner, so a JSON failure below leaves the new timers in
		// place but the owner unchanged.
		city.setNowprotecTimes(System.currentTimeMillis() + city.getProtectTimes() * 60 * 1000);
		try {
			JSONObject currentJsonObject = getCurrentJsonObject(res);
			city.setUserId(currentJsonObject.getInt("id"));
			// 属性附值占领城的玩家信息
			dtObj.put("nickname", currentJsonObject.getString("nickname"));
			dtObj.put("lev", currentJsonObject.getString("lev"));
			dtObj.put("headimage", currentJsonObject.getString("headimage"));

			long remainprotecttimes = Math.min(System.currentTimeMillis()
					- city.getNextAttackTimes(), 0);
			dtObj.put("remainprotecttimes", -remainprotecttimes);
			city.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dtObj;

	}
}
