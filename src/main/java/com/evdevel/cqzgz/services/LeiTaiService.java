/*
 * Serves the arena ranking: the caller's rank and attempts (cishu) from t_rank, the first-ranked
 * player, nearby opponents, the heroes a player fights with, bought attempts and the rank reward.
 * leitai gathers getMyRank, getFrist and getRoles into one reply, getChuZhanHero spends an attempt
 * and returns getHeros for the chosen user, and rankReward pays once per status 1 flag.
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

import java.util.HashMap;
import java.util.Map;

@Service
public class LeiTaiService extends BaseService {

	@Request("addCishu")
	public void addCishu(@HReq HRequset session,@SrcParam JSONObject data) {
		try {
			int cishu=data.getInt("cishu");
			boolean b;
			// type2 0 adds the bought amount to arena attempts, any other value to the
			// t_hold_reward count.
			if(data.getInt("type2")==0){
				 b= set("update t_rank set cishu="+("cishu+"+cishu)+" where user_id="+getUser_id(session));
			}else
				b =set("update t_hold_reward set count="+("count+"+cishu)+" where user_id="+getUser_id(session));
			
			// addMoney runs only when the update succeeded, and the reply is true only if both
			// did; an update that succeeded before a failed addMoney stays.
			b=b&&UserService.addMoney(getUser_id(session), data);
			if(b)
				session.response("addCishu",true);
			else
				session.response("addCishu",false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Request("getChuZhanHero")
	public void getChuZhanHero(@HReq HRequset session, @SrcParam JSONObject data) {
		try {
			int id = data.getInt("id");
			int type=data.getInt("type");
			// type 1 spends one attempt before the lookup; id is the user whose heroes come back.
			if (type==1) {
				set("update t_rank set cishu=cishu-1 where user_id="+getUser_id(session));
			}
			session.response("getChuZhanHero", getHeros(id));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public JSONObject getFrist() {
		JSONObject obj=new JSONObject();
		JSONArray arr = get("select `t_user`.id id,`t_user`.loginname loginname,`t_user`.nickname nickname,t_user.lev lev from t_rank,t_user where rank=1 and t_rank.user_id=t_user.id");
		try {
			// With no rank 1 row this throws and the empty object is returned.
			obj=arr.getJSONObject(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public JSONArray getHeros(int user_id){
		// Only heroes with a nonzero pos, those placed in a formation, are returned.
		JSONArray herosArray = get("select t_hero.id,t_hero.lev,t_hero.exp,t_hero.pos,t_hero.pro_id,t_property.martial,t_property.strategy, t_property.corporeity,t_property.armies,t_property.quality,t_property.`name`,t_property.role,t_property.bingzhong from t_hero INNER JOIN t_property on t_property.id=t_hero.pro_id where t_hero.user_id="+user_id+" and t_hero.pos<>0");
		// No placed heroes means no bag or skill queries.
		if(herosArray.length()==0){
			return herosArray;
		}
		JSONArray equipments = get("select * from t_bag where hero_id <> '' and user_id=" + user_id);
		JSONArray allSkills = get("select * from t_skill where user_id=" + user_id);
		try {
			// Each hero gets its equips array first, mapped by hero id, so one pass over the bag
			// rows drops each item into its owner; items of unplaced heroes find no key and are
			// skipped.
			Map<Integer, JSONArray> equipMap= new HashMap<Integer, JSONArray>();
			for (int i = 0; i < herosArray.length(); i++) {
				JSONObject hero = herosArray.getJSONObject(i);
				JSONArray equips=new JSONArray();
				hero.put("equips", equips);
				equipMap.put(hero.getInt("id"), equips);
			}
			for (int i = 0; i < equipments.length(); i++) {
				JSONObject equip = equipments.getJSONObject(i);
				int  key = equip.getInt("hero_id");
				if(equipMap.containsKey(key)){
					equipMap.get(key).put(equip);
				}
			}
			// Skills are grouped the same way as equipment.
			Map<Integer, JSONArray> skillMap= new HashMap<Integer, JSONArray>();
			for (int i = 0; i < herosArray.length(); i++) {
				JSONObject hero = herosArray.getJSONObject(i);
				JSONArray skills=new JSONArray();
				hero.put("skills", skills);
				skillMap.put(hero.getInt("id"), skills);
			}
			for (int i = 0; i < allSkills.length(); i++) {
				JSONObject skill = allSkills.getJSONObject(i);
				int  key = skill.getInt("hero_id");
				if(skillMap.containsKey(key)){
					skillMap.get(key).put(skill);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return herosArray;
	}

	public int[] getMyRank(int user_id) {
		int[] rc = new int[2];
		JSONArray arr = get("select rank,cishu from t_rank where t_rank.user_id=" + user_id);
		try {
			// With no t_rank row both entries stay 0.
			rc[0] = arr.getJSONObject(0).getInt("rank");
			rc[1] = arr.getJSONObject(0).getInt("cishu");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rc;
	}
	
	@Request("getReward")
	public void getReward(@HReq HRequset session,@SrcParam int lev) {
		JSONObject obj=getUniqueResult("select rank,status from t_rank where t_rank.user_id=" + getUser_id(session));
		session.response("getReward", obj);
	}

	public JSONArray getRoles(int user_id, int rank) {
		JSONArray roles = new JSONArray();
		// Above rank 4 the inner query takes everyone ranked better than the caller and the outer
		// one keeps the four nearest, worst first: rank 10 gives ranks 9, 8, 7, 6. Otherwise the
		// top four come back as ranks 4, 3, 2, 1, which includes the caller.
		if (rank > 4) {
			roles = get("SELECT * from (" + "SELECT `t_user`.id,`t_user`.nickname nickname,t_user.lev lev,t_rank.rank rank,t_alluser_zhanli.zhanli from t_rank,`t_user` INNER JOIN t_alluser_zhanli " + "on t_alluser_zhanli.user_id=t_user.id where t_rank.user_id=`t_user`.id " + "and rank < (select rank from t_rank where user_id = '" + user_id + "')"
					+ ") as c ORDER BY c.rank desc limit 4");
		} else {
			roles = get("SELECT * from" + " (SELECT `t_user`.id,`t_user`.nickname nickname,t_user.lev lev,t_rank.rank rank,t_alluser_zhanli.zhanli from t_rank,`t_user` INNER JOIN t_alluser_zhanli " + "on t_alluser_zhanli.user_id=t_user.id where t_rank.user_id=`t_user`.id "
					+ "order by rank asc limit 4) as c ORDER BY c.rank desc");
		}
		return roles;
	}

	@Request("leitai")
	public void leitai(@HReq HRequset session, @SrcParam int m) {
		JSONObject obj = new JSONObject();
		JSONObject user = getCurrentJsonObject(session);
		try {
			int[] rc = getMyRank(user.getInt("id"));
			obj.put("rank", rc[0]);
			obj.put("cishu", rc[1]);
			obj.put("frist", getFrist());
			obj.put("roles", getRoles(user.getInt("id"), rc[0]));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply goes out under the name info.
		session.response("info", obj);
	}

	@Request("rankReward")
	public synchronized void rankReward(@HReq HRequset session, @SrcParam int msg) {
		boolean b=false;
		int user_id = getUser_id(session);
		int status;
		try {
			JSONObject row = getUniqueResult("select * from t_rank where user_id="+user_id);
			status = row.getInt("status");
			// status 1 marks an unclaimed reward.
			if(status==1){
				// the reward of RankDialog's tier (Datas.raward) for the rank held now: 1, 2~3, 4~10, 11~20, 21~50
				int rank = row.getInt("rank");
				// Example: rank 7 pays 12500; rank 60 pays 0 but still clears status.
				int reward = rank <= 1 ? 50000 : rank <= 3 ? 25000 : rank <= 10 ? 12500 : rank <= 20 ? 7500 : rank <= 50 ? 3000 : 0;
				// status is cleared before coins are added and the method is synchronized, so a
				// repeated call sees status 0 and pays nothing; if the coin update then fails, the
				// reward is not paid and b is false.
				b=set("update t_rank set `status`=0 where user_id='" + user_id + "'");
				if(b)
					b=set("update t_user set mcoin=mcoin+"+reward+" where id='"+user_id+"';");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		session.response("rankReward", b);
	}
}
