/*
 * Serves account requests for a game server: checking whether a login name is taken, registering
 * with supplied or generated credentials, logging in, choosing a role, changing a password and
 * going offline. Registration writes a t_user row and then seeds a starting hero with four skills
 * and six bag items; registExtra adds one row in each per-user feature table plus a rank entry.
 * Login checks the password against the t_user row and, once a t_bingzhong row exists, gathers
 * every per-user section through the get* methods into one response. It also records the session
 * in the shared idHRequestMapping keyed by user id, which offline removes again.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.cqzgz.entitys.City;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.mina.handler.HRequset;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 用户业务类
 */
@Service
public class LoginService extends BaseService {
	

	/**
	 * Column list of t_user, joined by commas so it can be dropped into a SELECT clause; the
	 * password column is included.
	 */
	public static String userSql = "id,loginname,password,nickname,lev,exp,headimage,viplev,mcoin,hcoin,tili,topup,mission_id,mission_status,dailyPK";
	
	/**
	 * Builds a string of pwd_len characters, each drawn from 26 lowercase letters and ten digits
	 * using SecureRandom; a pwd_len of zero or less returns an empty string.
	 */
	public static String genRandomNum(int pwd_len){
		  //26个字母+10个数字
		  final int  maxNum = 36;
			int i;  //生成的随机数
			int count = 0; //生成的密码的长度
			// The table holds exactly maxNum (36) entries, so every index nextInt(36) can produce
			// is in range.
			char[] str = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
			      'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
			       'u', 'v', 'w', 'x', 'y', 'z','0','1','2','3','4','5','6','7','8','9' };

			StringBuffer pwd = new StringBuffer("");
			Random r = new SecureRandom();
			while(count < pwd_len){
			 //生成随机数，取绝对值，防止生成负数,

				i=Math.abs(r.nextInt(maxNum)); //生成的数最大为36-1
				
				// nextInt(maxNum) already returns 0..35, so this test holds on every pass and
				// count grows by one per iteration.
				if (i >= 0 && i < str.length) {
				   pwd.append(str[i]);
				   count ++;
				}
			}
	
	return pwd.toString();
	
	}
	
	/**
	 * 转义SQL字符串中的引号和反斜杠
	 */
	private static String escapeSql(String value) {
		// Null passes through unchanged, so callers concatenating the result would write the text
		// null.
		if (value == null) {
			return null;
		}
		// Doubles backslashes, then doubles single quotes, e.g. O'Br\en becomes O''Br\\en.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * 通过数据库生成user_loginname
	 * @return
	 */
	private synchronized String  getUserName(){
		// Stays empty if the query step throws, in which case the caller gets an empty login name.
		String id ="";
		try {
			// max(id) yields a single row; the code treats an empty string in it as an empty table
			// and starts from 1.
			JSONArray result = get("select max(id) as id from t_user");
			// If the result has no rows at all, iID stays 0 and the name becomes ten zeros.
			int iID = 0;
			for (int i = 0; i < result.length(); i++) {
				id = result.getJSONObject(i).getString("id");
				iID = id.equals("") ? 1 : Integer.parseInt(id) + 1;

			}
			id = String.valueOf(iID);
	 // Left-pads the next id with zeros to ten characters, e.g. max id 41 gives 42 and then
	 // "0000000042"; ids of ten or more digits are left as they are.
	 int length = 10-id.length();
	 while (length>0) {
		id = "0"+id;
		length--;
	}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	
	/**
	 * 生成随机密码
	 * @return
	 */
	private String  getUserPwd(){
		
		// Nine characters from genRandomNum, e.g. "k3x9a0qzm".
		return genRandomNum(9);
		
	}
	/**
	 * Gives a new account six t_bag rows: four goods codes with count 1 and two with count 10.
	 */
	public void addDaoJu(int user_id){
		set("insert into t_bag (goods_code,count,user_id) values('zb11',1,"+user_id+")");
		set("insert into t_bag (goods_code,count,user_id) values('zb21',1,"+user_id+")");
		set("insert into t_bag (goods_code,count,user_id) values('zb31',1,"+user_id+")");
		set("insert into t_bag (goods_code,count,user_id) values('zb41',1,"+user_id+")");
		set("insert into t_bag (goods_code,count,user_id) values('zb71',10,"+user_id+")");
		set("insert into t_bag (goods_code,count,user_id) values('zb61',10,"+user_id+")");
	}
	
	/**
	 * 新注册用户默认有一个聂政和技能
	 * @param user_id
	 */
	public void addNieZheng(int user_id){
		// Creates the starting hero: a t_property row, then a t_hero row pointing at it, then four
		// t_skill rows pointing at the hero.
		try {
			Random random = new Random();
			// Each of the four raw stats is drawn from 10..39.
			int martial = 10+random.nextInt(30);
			int strategy = 10+random.nextInt(30);
			int corporeity = 10+random.nextInt(30);
			int armies = 10+random.nextInt(30);
			// Scales each stat to its share of 110 with integer division, so the four results sum
			// to between 107 and 110. Example: 20, 30, 10, 40 (sum 100) gives 22, 33, 11, 44 =
			// 110; 10, 10, 10, 11 (sum 41) gives 26, 26, 26, 29 = 107.
			int martialT = 110*martial/(martial+strategy+corporeity+armies);
			int strategyT = 110*strategy/(martial+strategy+corporeity+armies);
			int corporeityT = 110*corporeity/(martial+strategy+corporeity+armies);
			int armiesT = 110*armies/(martial+strategy+corporeity+armies);
			
			
			// Each skill code is inserted with the constant 1 in the third column and linked to
			// both the hero and the user.
			String[] jnIds = new String[]{"jn09", "jn10", "jn11", "jn12"};
			// insert returns the new row's id, which the t_hero row uses as pro_id; quality is 1
			// and role is 4.
			int proId = insert("insert into t_property "
					+ "(martial,strategy,corporeity,armies,quality,name,role) "
					+ "values("+martialT+","+strategyT+","+corporeityT+","+armiesT+","+1+",'"
					+ "聂政"+"',"+4+")");
			// The hero starts at pos -1 and level 10.
			int hero_id = insert("insert into t_hero"
					+ "(user_id,pro_id,pos,lev) "
					+ "values("+user_id+","+proId+",-1,10)");
			for (int i = 0; i < jnIds.length; i++) {
				set("insert into t_skill values(null,'"
							+jnIds[i]+"',1,"+hero_id+","+user_id+")");
			}
			JSONObject object= getUniqueResult("select "
					+ "t_hero.id,"
					+ "t_hero.lev,"
					+ "t_hero.exp,"
					+ "t_hero.pos,"
					+ "t_property.martial,"
					+ "t_property.strategy, "
					+ "t_property.corporeity,"
					+ "t_property.armies,"
					+ "t_property.quality,"
					+ "t_property.`name`,"
					+ "t_property.role,"
					+ "t_property.bingzhong "
					+ "from t_property INNER JOIN t_hero on t_property.id=t_hero.pro_id where t_hero.id="+hero_id);
			
			object.put("skills", get("select * from t_skill where hero_id="+hero_id+" and user_id="+user_id));

			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取登陆附加 
	 */
	public JSONObject getLoginExtra(int user_id) {
		return new JSONObject();
	}
	
	/**
	 * 获取兵种
	 */
	public JSONObject getBingZhong(int user_id){
		// Returns the user's first t_bingzhong row, or null when none exists; login uses null to
		// mean no role has been chosen, since registExtra is what creates this row.
		JSONArray bingzhongs = get("select * from t_bingzhong where user_id="+user_id);
		JSONObject result =null;
		if(bingzhongs.length() == 0 )

		{
			
		}else {
			result = new JSONObject();
			try {
				result = bingzhongs.getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 获取答题次数
	 */
	public int getDati(int user_id){
		int result = 0;     
		try {
			// Takes count from the first t_dati row; if the lookup throws JSONException the method
			// returns 0.
			result = get("select count from t_dati where user_id="+user_id).getJSONObject(0).getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取武将及其装备和技能
	 * @param user_id
	 */
	public JSONArray getHeros(int user_id){
		// Loads all heroes with their properties in one query, then fetches the user's equipped
		// bag rows and skills once each and groups them in memory by hero id instead of querying
		// per hero.
		JSONArray heros = get("select t_hero.id,t_hero.lev,t_hero.exp,t_hero.pos,t_hero.pro_id,t_property.martial,t_property.strategy, t_property.corporeity,t_property.armies,t_property.quality,t_property.`name`,t_property.role,t_property.bingzhong from t_hero INNER JOIN t_property on t_property.id=t_hero.pro_id where t_hero.user_id="+user_id);
		if (heros.length() != 0) {
			// Keeps only bag rows whose hero_id is not empty, meaning items assigned to a hero.
			JSONArray equips = get("select * from t_bag where hero_id <> '' and user_id="+user_id);
			JSONArray skills = get("select * from t_skill where user_id="+user_id);
			try {
				// 按武将id归类装备
				Map<Integer, JSONArray> equipMap = new HashMap<Integer, JSONArray>();
				// Each hero gets an empty equips array before grouping, so heroes without gear
				// still carry the key. The map holds the same array instance stored in the hero,
				// so appending through the map fills the hero's array.
				for (int i = 0; i < heros.length(); i++) {
					JSONObject hero = heros.getJSONObject(i);
					JSONArray heroEquips = new JSONArray();
					hero.put("equips", heroEquips);
					equipMap.put(hero.getInt("id"), heroEquips);
				}
				for (int i = 0; i < equips.length(); i++) {
					JSONObject equip = equips.getJSONObject(i);
					int hero_id = equip.getInt("hero_id");
					// Rows whose hero_id matches none of this user's heroes are dropped.
					if (equipMap.containsKey(hero_id)) {
						equipMap.get(hero_id).put(equip);
					}
				}
				// 按武将id归类技能
				Map<Integer, JSONArray> skillMap = new HashMap<Integer, JSONArray>();
				// Same pattern as for equips: an empty skills array per hero, shared with
				// skillMap.
				for (int i = 0; i < heros.length(); i++) {
					JSONObject hero = heros.getJSONObject(i);
					JSONArray heroSkills = new JSONArray();
					hero.put("skills", heroSkills);
					skillMap.put(hero.getInt("id"), heroSkills);
				}
				for (int i = 0; i < skills.length(); i++) {
					JSONObject skill = skills.getJSONObject(i);
					int hero_id = skill.getInt("hero_id");
					if (skillMap.containsKey(hero_id)) {
						skillMap.get(hero_id).put(skill);
					}
				}
				return heros;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// With no heroes, the empty array is returned and the bag and skill queries are skipped;
		// after a JSONException the heroes come back partly filled.
		return heros;
	}
	
	/**
	 * 获取征收相关数据
	 * @param user_id
	 */
	public JSONObject getTheTax(int user_id,int lev){
		// Combines the user's tax row with configured limits, the current server time in
		// milliseconds for the client's cooldown check, and a coin amount scaled by the player's
		// level through Tools.getTheTaxData.
		JSONObject result = getUniqueResult("select id,count,lasttime from t_the_tax where user_id="+user_id);
		try {
			result.put("maxcount", Tools.properties.getProperty("the_tax_max_count"));
				result.put("servertime", System.currentTimeMillis());
		
			result.put("cd", Tools.properties.getProperty("the_tax_cd"));
			// parseInt throws NumberFormatException if the property is missing or not numeric, and
			// that is not caught by the JSONException handler.
			result.put("coin", Tools.getTheTaxData(lev, Integer.parseInt(Tools.properties.getProperty("the_tax_coin"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取招募相关数据
	 * @param user_id
	 */
	public JSONObject getZhaomu(int user_id){
		// Like getTheTax but with no coin value: row plus configured max count, server time and
		// cooldown.
		JSONObject result = getUniqueResult("select id,count,lasttime from t_zhaomu where user_id="+user_id);
		try {
			result.put("maxcount", Tools.properties.getProperty("the_zhaomu_count"));
			
			result.put("servertime", System.currentTimeMillis());
			result.put("cd", Tools.properties.getProperty("the_zhaomu_cd"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 强制征收相关数据
	 * @param user_id
	 * @return
	 */
	public JSONObject getForcedTheTax(int user_id,int lev){
		// Both the coin gained and the expend cost are scaled by level from their configured base
		// values.
		JSONObject result = getUniqueResult("select id,count from t_forced_the_tax where user_id="+user_id);
		try {
			result.put("maxcount", Tools.properties.getProperty("forced_the_tax_max_count"));
			result.put("coin", Tools.getTheTaxData(lev, Integer.parseInt(Tools.properties.getProperty("forced_the_tax_coin"))));
			result.put("expend",Tools.getTheTaxData(lev, Integer.parseInt(Tools.properties.getProperty("forced_the_tax_expend"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 在线时间领奖
	 * @param user_id
	 * @return
	 */
	public JSONObject getOnlineTime(int user_id){
		// totaltime is the accumulated online time in milliseconds kept by offline; the four
		// get_lev flags are returned with the four configured thresholds and rewards.
		JSONObject result = getUniqueResult("select id,totaltime,get_lev_1,get_lev_2,get_lev_3,get_lev_4 from t_online_reward where user_id="+user_id);
		try {
			result.put("online_lev_1", Tools.properties.getProperty("online_lev_1"));
			result.put("online_lev_2", Tools.properties.getProperty("online_lev_2"));
			result.put("online_lev_3", Tools.properties.getProperty("online_lev_3"));
			result.put("online_lev_4", Tools.properties.getProperty("online_lev_4"));
			result.put("online_lev_1_reward", Tools.properties.getProperty("online_lev_1_reward"));
			result.put("online_lev_2_reward", Tools.properties.getProperty("online_lev_2_reward"));
			result.put("online_lev_3_reward", Tools.properties.getProperty("online_lev_3_reward"));
			result.put("online_lev_4_reward", Tools.properties.getProperty("online_lev_4_reward"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 充值福利
	 * @param user_id
	 * @return
	 */
	public JSONObject getTopUp(int user_id){
		// Five tiers, numbered 0 to 4, of configured top-up thresholds and rewards next to the
		// user's claim flags.
		JSONObject result = getUniqueResult("select id,total,first,get_lev_0,get_lev_1,get_lev_2,get_lev_3,get_lev_4 from t_top_up_reward where user_id="+user_id);
		try {
			result.put("top_up_lev_0", Tools.properties.getProperty("top_up_lev_0"));
			result.put("top_up_lev_1", Tools.properties.getProperty("top_up_lev_1"));
			result.put("top_up_lev_2", Tools.properties.getProperty("top_up_lev_2"));
			result.put("top_up_lev_3", Tools.properties.getProperty("top_up_lev_3"));
			result.put("top_up_lev_4", Tools.properties.getProperty("top_up_lev_4"));
			result.put("top_up_lev_0_reward", Tools.properties.getProperty("top_up_lev_0_reward"));
			result.put("top_up_lev_1_reward", Tools.properties.getProperty("top_up_lev_1_reward"));
			result.put("top_up_lev_2_reward", Tools.properties.getProperty("top_up_lev_2_reward"));
			result.put("top_up_lev_3_reward", Tools.properties.getProperty("top_up_lev_3_reward"));
			result.put("top_up_lev_4_reward", Tools.properties.getProperty("top_up_lev_4_reward"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 等级提升福利
	 * @param user_id
	 * @return
	 */
	public JSONObject getLevUp(int user_id){
		// Five tiers, numbered 1 to 5, of configured level thresholds and rewards.
		JSONObject result = getUniqueResult("select id,get_lev_1,get_lev_2,get_lev_3,get_lev_4,get_lev_5 from t_lev_up_reward where user_id="+user_id);
		try {
			result.put("lev_up_lev_1", Tools.properties.getProperty("lev_up_lev_1"));
			result.put("lev_up_lev_2", Tools.properties.getProperty("lev_up_lev_2"));
			result.put("lev_up_lev_3", Tools.properties.getProperty("lev_up_lev_3"));
			result.put("lev_up_lev_4", Tools.properties.getProperty("lev_up_lev_4"));
			result.put("lev_up_lev_5", Tools.properties.getProperty("lev_up_lev_5"));
			result.put("lev_up_lev_1_reward", Tools.properties.getProperty("lev_up_lev_1_reward"));
			result.put("lev_up_lev_2_reward", Tools.properties.getProperty("lev_up_lev_2_reward"));
			result.put("lev_up_lev_3_reward", Tools.properties.getProperty("lev_up_lev_3_reward"));
			result.put("lev_up_lev_4_reward", Tools.properties.getProperty("lev_up_lev_4_reward"));
			result.put("lev_up_lev_5_reward", Tools.properties.getProperty("lev_up_lev_5_reward"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 占领城池福利
	 * @param user_id
	 * @return
	 */
	public JSONObject getHold(int user_id){
		// Three tiers of configured hold thresholds and rewards.
		JSONObject result = getUniqueResult("select id,total,get_lev_1,get_lev_2,get_lev_3,count from t_hold_reward where user_id="+user_id);
		try {
			result.put("hold_lev_1", Tools.properties.getProperty("hold_lev_1"));
			result.put("hold_lev_2", Tools.properties.getProperty("hold_lev_2"));
			result.put("hold_lev_3", Tools.properties.getProperty("hold_lev_3"));
			result.put("hold_lev_1_reward", Tools.properties.getProperty("hold_lev_1_reward"));
			result.put("hold_lev_2_reward", Tools.properties.getProperty("hold_lev_2_reward"));
			result.put("hold_lev_3_reward", Tools.properties.getProperty("hold_lev_3_reward"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 城池排行
	 * @param user_id
	 * @return
	 */
	public JSONObject getRank(int user_id){
		return getUniqueResult("SELECT id,rank,`status` FROM `t_rank` where user_id="+user_id);
	}
	/**
	 * 获取全部城池的占领信息
	 */
	public JSONArray getRobs(){
		// One JSON entry per city in the inherited citys collection, the same for every user.
		JSONArray array = new JSONArray();
		for (City city : citys) {
			array.put(city.toJson());
		}
		return array;
	}
	
	/**
	 * 判断登录名是否已注册
	 * 
	 * @param request
	 * @param srcParam
	 */
	@Request("hasregist")
	public void hasregist(@HReq HRequset request, @SrcParam JSONObject srcParam) {
		try {
			JSONObject result = new JSONObject();
			// Code 0 means the name is free, code 1 means it is taken and carries an info message.
			// The reply goes out under the event name "regist".
			if (getCount("select count(*) rowCount from t_user where loginname='" + escapeSql(srcParam.getString("loginname"))
					+ "'").intValue() == 0) {
				result.put("code", 0);
			} else {
				result.put("code", 1);
				JSONObject data = new JSONObject();
				data.put("info", "登录名已存在");
				result.put("data", data);
			}
			request.response("regist", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 登陆接口
	 * 
	 * @param request
	 * @param credentials
	 */
	@Request("login")
	public void login(@HReq HRequset request, @SrcParam JSONObject credentials) {
		try {
			JSONObject result = new JSONObject();
			// 查询用户信息
			JSONObject user = isExist(credentials.getString("loginname"));
			// A missing password field, an unknown name and a wrong password all get the same
			// code-1 reply.
			if (user == null || !credentials.has("password")
					|| !credentials.getString("password").equals(user.getString("password"))) {
				result.put("code", 1);
				JSONObject error = new JSONObject();
				error.put("info", "登录名或密码错误");
				result.put("data", error);
				request.response("login", result);
				return;
			}
			
			System.out.println("t_user ==== "+user.getString("loginname"));
			int userId = user.getInt("id");
			JSONObject data = new JSONObject();
			// A t_bingzhong row marks that a role was chosen; only then is the full game state
			// loaded and the session registered.
			if (getBingZhong(userId)!=null) 
			{ // 已经选择人物
				int lev = user.getInt("lev");
				set("update t_online_reward set logintime="+System.currentTimeMillis()+" where user_id="+userId);
				
				data.put("user", user);
				data.put("dati", getDati(userId));
				data.put("heros", getHeros(userId));
				data.put("bingzhong", getBingZhong(userId));
				data.put("thetax", getTheTax(userId,lev));
				data.put("zhaomu", getZhaomu(userId));
				data.put("forcedthetax", getForcedTheTax(userId,lev));
				data.put("onlinetime", getOnlineTime(userId));
				data.put("topup", getTopUp(userId));
				data.put("levup", getLevUp(userId));
				data.put("hold", getHold(userId));
				data.put("rankreward", getRank(userId));
				data.put("robs", getRobs());
				
				result.put("code", 0);
				result.put("changedRole", true);
				result.put("data", data);

			
					// Identity fields kept as the curuser attribute on this session.
					JSONObject curUser = new JSONObject();
					curUser.put("id", userId);
					curUser.put("loginname", user.getString("loginname"));
					curUser.put("nickname", user.getString("nickname"));
					curUser.put("headimage", user.getString("headimage"));
					curUser.put("lev", lev);
					request.setAttribute("curuser", curUser);
					// If the user already has a mapped session, that session is told "offline",
					// its curuser id is reset to 0 and it is filed under key 0, so the old
					// connection no longer resolves to this user. Key 0 keeps only the most
					// recently displaced session.
					if (idHRequestMapping.containsKey(user.getInt("id"))) {
						HRequset r = idHRequestMapping.get(user.getInt("id") );
						r.response("offline", new JSONObject());
						((JSONObject)r.getAttribute("curuser")).put("id", 0);
						idHRequestMapping.put(0, r);
					} 
					// The user id now maps to a fresh HRequset over this session, replacing any
					// earlier entry.
					idHRequestMapping.put(curUser.getInt("id"), new HRequset(request.getSession()));
			
				
			}
			else 
			{ // 未选择人物
				// Without a role only the user row is returned, and no session mapping is made.
				data.put("user", user);
				result.put("code", 0);
				result.put("changedRole", false);
				result.put("data", data);
			}
			request.response("login", result);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * 断线
	 * @param request
	 */
	@Request("offline")
	public void offline(@HReq HRequset request,@SrcParam JSONObject srcParam){
		try {
			// Without a current user, user_id becomes 0, which only affects the mapping removal
			// below.
			JSONObject cur = getCurrentJsonObject(request);
			int user_id = cur != null ? cur.getInt("id") : 0;
			if (cur != null) 
			{ // 累计在线时长
				// Adds the milliseconds since logintime to totaltime, e.g. logintime 1000, now
				// 61000 and totaltime 5000 give 65000.
				JSONObject onlineReward = getUniqueResult("select * from t_online_reward where user_id="+user_id);
				long logintime = onlineReward.getLong("logintime");
				long logoutTime = System.currentTimeMillis();
				long newTotalTime = onlineReward.getLong("totaltime") +(logoutTime-logintime);
				set("update t_online_reward set totaltime="+newTotalTime+" where user_id="+user_id);
			}
			// Drops the id-to-session mapping and clears curuser so later requests on this session
			// carry no user.
			if (idHRequestMapping.containsKey(user_id)) {
				HRequset r = idHRequestMapping.remove(user_id);
				r.removeAttribute("curuser");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Request("quickRegist")
	public void quickRegist(@HReq HRequset request,@SrcParam JSONObject srcParam) {
		try {
			JSONObject result = new JSONObject();
			// getUserName derives the next id-based name; the count below checks it against t_user
			// before inserting.
			String loginname = getUserName();
			String pwd = getUserPwd();
			System.err.println("user_loginname is "+loginname);
			// 判断登录名是否存在
			int sameNameCount = getCount("select count(*) rowCount from t_user where loginname='" + loginname
					+ "'").intValue();

			
			if (sameNameCount == 0) { // 注册
				
				// The id is passed as null so the database assigns it, and insert returns that id.
				int user_id = insert("insert into t_user (id,loginname,password) values (null,'" +loginname+ "','" + pwd + "')");
				Random r= new Random();
			int role =r.nextInt(5);
			if (role==1) {
				Tools.getName(1);	
			}else {
				Tools.getName(0);
			}
								
				// Quick registration seeds the hero and items but does not call registExtra, so no
				// t_bingzhong row exists and login replies with changedRole false until selectRole
				// runs.
				addNieZheng(user_id);//聂政相关属性
				addDaoJu(user_id);
				result.put("code", 0);
				JSONObject user = new JSONObject();
				user.put("loginname", loginname);
				user.put("password", pwd);
				user.put("id", user_id);
				
				// The generated login name and password are sent back because the client has no
				// other way to learn them.
				result.put("data", user);
				
			} else {
				result.put("code", 1);
				JSONObject data = new JSONObject();
				data.put("info", "登录名已存在");
				result.put("data", data);
			}

			request.response("regist", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 注册
	 * @param request
	 * @param srcParam
	 */
	@Request("regist")
	public void regist(@HReq HRequset request,@SrcParam JSONObject srcParam)  {
		try {
			JSONObject result = new JSONObject();
			// Credentials sit in a nested user object, while role and nickname are read from the
			// top level in registExtra's call.
			String loginname  = srcParam.getJSONObject("user").getString("loginname");
			String password  = srcParam.getJSONObject("user").getString("password");
			// 判断登录名是否存在
			int sameNameCount = getCount("select count(*) rowCount from t_user where loginname='" + escapeSql(loginname)
					+ "'").intValue();
			
			if (sameNameCount == 0) { // 注册
				
				
				int user_id = insert("insert into t_user (id,loginname,password) values (null,'" +escapeSql(loginname)+ "','" + escapeSql(password) + "')");
			
				// Code 0 is set before seeding, and the reply carries no user id.
				result.put("code", 0);
				addNieZheng(user_id);//聂政相关属性
				addDaoJu(user_id);
				
				registExtra(user_id, srcParam.getInt("role"), srcParam.getString("nickname"));
			
			} else {
				result.put("code", 1);
				JSONObject data = new JSONObject();
				data.put("info", "登录名已存在");
				result.put("data", data);
			}
			request.response("regist", result);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * Creates the per-user rows that login reads, after setting the nickname and head image.
	 */
	public void registExtra(int user_id,int role,String nickname){
		
		// The head image key is built from the role number, e.g. role 3 gives "headimage3".
		String headimage =  "headimage"+role;
		// Throws NumberFormatException if the property is missing or not numeric, before any row
		// is written.
		int the_tax_max_count = Integer.parseInt(Tools.properties.getProperty("the_tax_max_count"));
		// The && chain stops at the first set that returns false, skipping the remaining inserts
		// and the rank entry; rows already written stay.
		if (set("update t_user set nickname='" + escapeSql(nickname) + "',headimage='" + headimage +"' where id= '" + user_id + "'")
				&& set("insert into t_bingzhong (user_id) values ('" + user_id + "')")
				&& set("insert into t_zhaomu (user_id,count) values ('" + user_id + "',5)")
				&& set("insert into t_top_up_reward (user_id) values ('" + user_id + "')")
				&& set("insert into t_the_tax (user_id,count) values ('" + user_id + "','"+the_tax_max_count+"')")
				&& set("insert into t_online_reward (user_id) values ('" + user_id + "')")
				&& set("insert into t_lev_up_reward (user_id) values ('" + user_id + "')")
				&& set("insert into t_hold_reward (user_id) values ('" + user_id + "')")
				&& set("insert into t_forced_the_tax (user_id,count) values ('" + user_id + "','"+Tools.properties.getProperty("forced_the_tax_max_count")+"')")
				&& set("insert into t_dati (user_id,count) values ('" + user_id + "',1)")
				
				) {
			
					
				// A new user takes the next rank after the current maximum (e.g. 57 gives 58), or
				// rank 1 when t_rank is empty; the select form also writes the constants 1 and 10
				// into the last two columns.
				if (getCount("select count(*) rowCount from t_rank").intValue()>0) {
					set("insert into t_rank select NULL,max(rank)+1,"+user_id+",1,10 from t_rank");
				}else {
					set("insert into t_rank (rank,user_id) values (1,"+user_id+")");
				}
		
		}
			
	}
	
	/**
	 * 密码修改
	 * 
	 * @param request
	 * @param password
	 */
	@Request("modif")
	public void modif(@HReq HRequset request, @SrcParam String password) {
	
		// A null password leaves the row untouched and replies false.
		boolean changed = false;
		if (password != null) {
			// Updates the row whose id getUser_id reads from the request.
			changed = set("update t_user set `password`='" + escapeSql(password)
					+ "' where id=" + getUser_id(request));
		}
		request.response("modif", changed);
	}

	/**
	 * 判断，返回个人信息
	 * 
	 * @param loginName
	 */
	public JSONObject isExist(String loginName) {
		// The code treats an empty object from getUniqueResult as no matching row.
		JSONObject o = getUniqueResult("select * "
				+ " from t_user where loginname='" + escapeSql(loginName) + "'");
		// Returns null for no match; the object otherwise includes the stored password, which
		// login compares.
		return o.length() == 0 ? null : o;
	}

	
	/**
	 * Finishes role selection for an account created by quickRegist or without a role, by running
	 * registExtra.
	 */
	@Request("selectRole")
	public void selectRole(@HReq HRequset request,@SrcParam JSONObject srcParam){
		try {
			JSONObject user = srcParam.getJSONObject("user");
			// 只能为自己的账号选择人物: 密码须与该id的账号相符
			if (user.has("password") && user.getString("password").equals(
					getUniqueResult("select password from t_user where id=?", user.getInt("id")).optString("password", null))) {
				registExtra(
						user.getInt("id")
						, srcParam.getInt("role"), srcParam.getString("nickname"));
			}
			
			// Echoes the user object whether or not registExtra ran, so the reply does not show
			// whether the role was saved.
			request.response("selectRole", srcParam.getJSONObject("user"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
