/*
 * Runs the tavern where a player is offered three random heroes, rerolls them and recruits one.
 * randomHero builds a hero's stats, role, quality and name, and heros and heros2 make three of
 * them, heros2 forcing the third to quality 1. setHero2 and setHero store a first set as
 * t_property rows plus t_jiuguan slot rows. The reroll handlers (reflashHero paid in coins,
 * receiveZhaomu paid from a count, VIP5 by a flag) tag each new hero with its slot's current
 * property id under the key "0", "1" or "2" and hand them to reflashHero2, which writes them back.
 * Zhaomu turns an offer into a t_hero row with four skills and sets its slot to status 0, so the
 * next reroll gives that slot a fresh property row.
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

import java.util.Random;

@Service
public class JiuguanService extends BaseService {
	String zhiyeName[] = { "统帅", "猛将", "谋士", "射手", "刺客", "贤臣" };
	/**
	 * Names for quality 1, 2 and 3 heroes, read as name[quality - 1][role]; each quality holds six
	 * role lists, so any role 0 to 5 drawn by randomHero finds a list.
	 */
	String name[][][] = { 
			{ { "乐毅", "田单" }, { "白起", "廉颇" }, { "孙武", "鬼谷子" }, { "后羿", "纪昌" }, { "荆轲", "聂政" }, { "姜子牙", "管仲" } }, 
			{ { "先轸", "魏无忌" }, { "王翦", "李牧" }, { "吴起", "孙膑" }, { "养由基", "更赢" }, { "专诸", "要离" }, { "范蠡", "晏婴" } },
			{ { "曹刿", "乐羊", "尉缭", "田忌" }, { "项燕", "蒙恬", "赵奢", "墨翟" }, { "苏秦", "张仪", "百里奚", "庞涓" }, { "溪子", "少府", "时力", "距来" }, { "豫让", "朱亥", "高渐离", "曹沫" }, 
			{ "吕不韦", "申不害", "蔺相如", "商鞅" } } };
	/**
	 * Quality 4 heroes draw from this one pool whatever their role.
	 */
	String quality4Names[] = { "张老", "张君臣", "张蔺", "张骼", "张柳朔", "解扬", "解张", "解狐", "梁弘", "梁由靡", "梁益耳", "梁丙父", "梁婴父", "乐征", "乐霄", "乐丁", "秦遄", "秦周", "臧孙瓶", "臧孙许", "公巫", "召伯仲", "党叔", "曾夭", "曾卓", "莱书", "杜泄", "谢息", "冶区夫", "司铎射", "虑癸", "追喜" };
	/**
	 * Four skill codes per role, indexed by the role stored in t_property; Zhaomu gives a
	 * recruited hero all four at level 1.
	 */
	String skillcode[][] = { { "jn13", "jn14", "jn15", "jn16" }, { "jn01", "jn02", "jn03", "jn04" }, { "jn05", "jn06", "jn07", "jn08" }, { "jn17", "jn18", "jn19", "jn20" }, { "jn09", "jn10", "jn11", "jn12" }, { "jn21", "jn22", "jn23", "jn24" } };

	@Request("VIP5")
	public void VIP5(@HReq HRequset session, @SrcParam JSONObject data) {
		JSONObject tmpdata = new JSONObject();
		int vip = 0;
		// A missing row or vip column leaves vip at 0, which gives the same refusal as a spent
		// offer.
		try {
			vip = getUniqueResult("SELECT * from t_zhaomu where user_id=" + getUser_id(session)).getInt("vip");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The flag is cleared before the reroll starts, so a reroll whose writes fail still uses
		// it up.
		if (vip == 1) {
			set("update t_zhaomu set vip=0 where user_id=" + getUser_id(session));
			JSONArray heros = heros2();
			for (int i = 0; i < 3; i++) {
				try {
					// Each hero carries its slot's current property id under its own index key,
					// the form reflashHero2 reads.
					heros.getJSONObject(i).put("" + i, data.getInt(i + ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject tavernIds = reflashHero2(session, heros);
			try {
				// tavernIds lists only the slots reflashHero2 wrote; the heroes in the reply keep
				// the ids the client sent, not any new ids reflashHero2 created.
				if (tavernIds.length() > 0) {
					tmpdata.put("info", true);
					tmpdata.put("data", tavernIds);
					tmpdata.put("hero", heros);
				} else {
					tmpdata.put("info", false);
					tmpdata.put("error", "今天的VIP优惠已经用完，请明天继续！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			session.response("VIP5", tmpdata);
		} else {
			try {
				tmpdata.put("info", false);
				tmpdata.put("error", "今天的VIP优惠已经用完，请明天继续！");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			session.response("VIP5", tmpdata);
		}
	}

	@Request("Zhaomu")
	public void Zhaomu(@HReq HRequset session, @SrcParam JSONObject data) {
		JSONObject tmpdata = new JSONObject();
		int id = 0;
		int mcoin = 0;
		try {
			id = data.getInt("id");
			// the price is JiuguanScreen.getPrice's for the quality of the caller's offer still in the
			// tavern; 0 (nothing recruited) without such an offer or the coins for it
			JSONObject offer = getUniqueResult("select quality,mcoin from t_jiuguan inner join t_property on t_property.id=t_jiuguan.pro_id inner join t_user on t_user.id=t_jiuguan.user_id where t_jiuguan.pro_id=? and t_jiuguan.user_id=? and t_jiuguan.status=1", id, getUser_id(session));
			int price = offer.has("quality") ? new int[] { 400000, 100000, 50000, 10000 }[offer.getInt("quality") - 1] : 0;
			// Example: a quality 2 offer costs 100000; with 120000 coins mcoin becomes 100000,
			// with 90000 it stays 0 and nothing below is written.
			mcoin = offer.optInt("mcoin") >= price ? price : 0;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The && chain runs each write only if the one before succeeded: hero row at level 1 and
		// pos 0, slot status 0, then the coin deduction; a failed later step leaves the earlier
		// writes in place.
		boolean b = mcoin > 0 && (set("insert into t_hero (user_id,lev,exp,pos,pro_id) VALUES (" + getUser_id(session) + ",1,0,0," + id + ")") && set("update t_jiuguan set `status`=0 where pro_id=" + id) ? true : false) && set("update t_user set mcoin=mcoin-" + mcoin + " where id=" + getUser_id(session));
		if (b) {
			JSONObject result = getUniqueResult("select t_hero.id,t_hero.lev,t_hero.exp,t_hero.pos,t_property.martial,t_property.strategy, t_property.corporeity,t_property.armies,t_property.quality,t_property.`name`,t_property.role from t_property INNER JOIN t_hero on t_property.id=t_hero.pro_id where t_property.id=" + id);
			try {
				int heroid = getUniqueResult("select * from t_hero where user_id=" + getUser_id(session) + " and pro_id=" + id).getInt("id");
				int role = getUniqueResult("select * from t_property where id=" + id).getInt("role");
				if (heroid > 0) {
					// b keeps only this first skill insert's result, so the three inserts below
					// run when it succeeded and their own results are not checked.
					b = set("insert into t_skill (skill_code,skill_lev,hero_id,user_id) values ('" + skillcode[role][0] + "',1," + heroid + "," + getUser_id(session) + ")");
					if (b) {
						set("insert into t_skill (skill_code,skill_lev,hero_id,user_id) values ('" + skillcode[role][1] + "',1," + heroid + "," + getUser_id(session) + ")");
					}
					if (b) {
						set("insert into t_skill (skill_code,skill_lev,hero_id,user_id) values ('" + skillcode[role][2] + "',1," + heroid + "," + getUser_id(session) + ")");
					}
					if (b) {
						set("insert into t_skill (skill_code,skill_lev,hero_id,user_id) values ('" + skillcode[role][3] + "',1," + heroid + "," + getUser_id(session) + ")");
					}
					if (b) {
						// The reply carries every skill row of the new hero, read back after the
						// inserts.
						result.put("skills", get("select * from t_skill where hero_id=" + heroid + " and user_id=" + getUser_id(session)));
						tmpdata.put("info", true);
						tmpdata.put("hero", result);
					} else
						tmpdata.put("info", false);
				} else
					tmpdata.put("info", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				tmpdata.put("info", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		session.response("Zhaomu", tmpdata);
	}

	@Request("getHero")
	public void getHero(@HReq HRequset session, @SrcParam int m) {
		JSONArray heros = new JSONArray();
		// Returns every tavern slot of the caller, whatever its status, joined with the offered
		// hero's stats.
		heros = get("SELECT * FROM (SELECT * from`t_jiuguan` where user_id=" + getUser_id(session) + ")a INNER JOIN t_property where a.pro_id=t_property.id");
		session.response("getHero", heros);
	}

	/**
	 * 随机生成一堆武将数据
	 */
	public JSONArray heros() {
		JSONArray heros = new JSONArray();
		for (int i = 0; i < 3; i++) {
			heros.add(i, randomHero(false));
		}
		return heros;
	}

	/**
	 * 随机生成三个武将，第三个的品质强制为1
	 */
	public JSONArray heros2() {
		JSONArray heros = new JSONArray();
		for (int i = 0; i < 2; i++) {
			heros.add(i, randomHero(false));
		}
		heros.add(2, randomHero(true));
		return heros;
	}

	/**
	 * The method is synchronized, so on this instance one request at a time reads and decrements
	 * count.
	 */
	@Request("receiveZhaomu")
	public synchronized void receiveZhaomu(@HReq HRequset session, @SrcParam JSONObject srcParam) {
		JSONObject result;
		try {
			result = new JSONObject();
			int id = srcParam.getInt("id");
			// A missing row gives count 0 through optInt, so the request gets code 1.
			JSONObject zhaomu = getUniqueResult("select count from t_zhaomu where id=" + id + " and user_id=" + getUser_id(session));
			int count = zhaomu.optInt("count");
			if (count > 0) {
				JSONArray newHeros = heros();
				for (int i = 0; i < 3; i++) {
					newHeros.getJSONObject(i).put("" + i, srcParam.getInt(i + ""));
				}
				JSONObject tavernIds = reflashHero2(session, newHeros);
				for (int i = 0; i < 3; i++) {
					if (!tavernIds.has("" + i)) {// 该武将未能更新, 保留原来的id
						tavernIds.put("" + i, srcParam.getInt(i + ""));
					}
					// After this loop each hero and each data key holds the property id its slot
					// points to now.
					newHeros.getJSONObject(i).put("" + i, tavernIds.getInt(i + ""));
				}
				// Only the t_zhaomu row with this id is decremented, and lasttime stores the
				// moment in milliseconds.
				count--;
				long time = System.currentTimeMillis();
				set("update t_zhaomu set count=" + count + ",lasttime=" + time + " where id=" + id);
				result.put("curcount", count);
				result.put("code", 0);
				result.put("data", tavernIds);
				result.put("hero", newHeros);
				result.put("info", true);
			} else {
				result.put("info", false);
				result.put("code", 1);
			}
			// The reply goes out under the name receiveTheTax.
			session.response("receiveTheTax", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("reflashHero")
	public void reflashHero(@HReq HRequset session, @SrcParam JSONObject src) {
		JSONObject tmpdata = new JSONObject();
		int mcoin = 0;
		try {
			mcoin = getUniqueResult("SELECT * from t_user where id=" + getUser_id(session)).getInt("mcoin");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A reroll costs 50000 coins, taken before the new heroes are written; failed writes below
		// do not give them back.
		if (mcoin >= 50000) {
			set("update t_user set mcoin=mcoin-50000 where id=" + getUser_id(session));
			JSONArray heros = heros();
			for (int i = 0; i < 3; i++) {
				try {
					heros.getJSONObject(i).put("" + i, src.getInt(i + ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			JSONObject data = reflashHero2(session, heros);
			for (int i = 0; i < 3; i++) {
				try {
					// A slot missing from data throws here and is caught, so that hero keeps the
					// id the client sent.
					heros.getJSONObject(i).put("" + i, data.getInt(i + ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				// info is true when at least one slot was written.
				if (data.length() > 0) {
					tmpdata.put("info", true);
					tmpdata.put("data", data);
					tmpdata.put("hero", heros);
				} else
					tmpdata.put("info", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			session.response("reflashHero", tmpdata);
		} else {
			try {
				tmpdata.put("info", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			session.response("reflashHero", tmpdata);
		}
	}

	/**
	 * Writes hero i over the tavern slot whose property id it carries under key "i" and returns a
	 * map from slot index to the property id now in that slot; slots that fail are left out of the
	 * map.
	 */
	public JSONObject reflashHero2(HRequset session, JSONArray heros) {
		JSONObject datas = new JSONObject();
		for (int i = 0; i < heros.length(); i++) {
			try {
				JSONObject data = heros.getJSONObject(i);
				// No row or no status column throws JSONException, which skips this slot.
				JSONObject tavernRow = getUniqueResult("select * from t_jiuguan where pro_id=" + data.getInt(i + "") + " and user_id=" + getUser_id(session));
				if (tavernRow.getInt("status") == 1) {// 酒馆数据还存在
					// A status 1 slot still holds an unrecruited offer, so its t_property row is
					// overwritten in place and keeps its id.
					boolean updated = set("update t_property set martial=" + data.getInt("martial") + ",strategy=" + data.getInt("strategy") + ",corporeity=" + data.getInt("corporeity") + ",armies="
							+ data.getInt("armies") + ",quality=" + data.getInt("quality") + ",`name`='" + data.getString("name") + "',role=" + data.getInt("role") + " where id=" + data.getInt(i + ""));
					if (updated) {// 更新数据成功
						datas.put("" + i, data.getInt(i + ""));
					}
				} else {// 数据不存在
					// Zhaomu sets status 0 once a t_hero row points at this property id, so a new
					// row is inserted instead, leaving the recruited hero's stats unchanged, and
					// the slot is moved to it and reopened.
					int addid = insert("insert into t_property (martial,strategy,corporeity,armies,quality,name,role) values (" + data.getInt("martial") + "," + data.getInt("strategy") + ","
							+ data.getInt("corporeity") + "," + data.getInt("armies") + "," + data.getInt("quality") + ",'" + data.getString("name") + "'," + data.getInt("role") + ")");
					if (addid > 0) {
						boolean b = set("update t_jiuguan set status=1,pro_id=" + addid + " where pro_id=" + data.getInt(i + ""));
						if (b) {
							datas.put("" + i, addid);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * 添加一批武将到数据库
	 */
	public JSONObject setHero(HRequset session, JSONArray heros) {
		// Inserts one t_property row and one status 1 slot at pos i per hero; info is true, with
		// ids under "0" to "2", only when every insert succeeded.
		JSONObject reJo = new JSONObject();
		// Room for three slots, matching the three heroes made by heros().
		int[] ids = new int[3];
		int success = 0;
		for (int i = 0; i < heros.length(); i++) {
			try {
				JSONObject data = heros.getJSONObject(i);
				int addid = insert("insert into t_property (martial,strategy,corporeity,armies,quality,name,role) values (" + data.getInt("martial") + "," + data.getInt("strategy") + ","
						+ data.getInt("corporeity") + "," + data.getInt("armies") + "," + data.getInt("quality") + ",'" + data.getString("name") + "'," + data.getInt("role") + ")");
				if (addid > 0) {
					boolean b = set("insert INTO t_jiuguan (user_id,pos,pro_id,status) VALUES (" + getUser_id(session) + "," + i + "," + addid + ",1)");
					if (b) {
						success++;
						ids[i] = addid;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			if (success == heros.length()) {
				reJo.put("info", true);
				reJo.put("0", ids[0]);
				reJo.put("1", ids[1]);
				reJo.put("2", ids[2]);
			} else
				reJo.put("info", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return reJo;
	}

	@Request("setHero2")
	public void setHero2(@HReq HRequset session, @SrcParam JSONObject srcParam) {
		JSONArray heros = new JSONArray();
		// Only an empty request creates and stores a new set; any other request gets an empty
		// array.
		if (srcParam.length() <= 0) {
			heros = heros();
			JSONObject data = setHero(session, heros);
			for (int i = 0; i < 3; i++) {
				try {
					// If setHero failed, the missing id keys throw here and those heroes go back
					// without an id.
					heros.getJSONObject(i).put("id", data.getInt("" + i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		session.response("setHero2", heros);
	}

	public JSONObject randomHero(boolean gold) {
		Random random = new Random();// 定义随机类
		JSONObject data = new JSONObject();
		int rawMartial = random.nextInt(30) + 10;
		int rawStrategy = random.nextInt(30) + 10;
		int rawCorporeity = random.nextInt(30) + 10;
		int rawArmies = random.nextInt(30) + 10;
		// Each stat is its raw value's share of 110, truncated: raw 10, 20, 30, 40 sum to 100 and
		// give 11, 22, 33, 44; truncation can leave the four totalling less than 110.
		int martial = 110 * (rawMartial) / (rawMartial + rawStrategy + rawCorporeity + rawArmies);
		int strategy = 110 * (rawStrategy) / (rawMartial + rawStrategy + rawCorporeity + rawArmies);
		int corporeity = 110 * (rawCorporeity) / (rawMartial + rawStrategy + rawCorporeity + rawArmies);
		int armies = 110 * (rawArmies) / (rawMartial + rawStrategy + rawCorporeity + rawArmies);

		// role 0 to 5 indexes name and skillcode.
		int role = random.nextInt(6);

		int qualityRoll = random.nextInt(100);
		try {
			// 按随机值划分品质：不超过85为4，不超过97为3，不超过99.8为2，其余为1
			int quality = 0;
			if (qualityRoll >= 0 && qualityRoll <= 85) {
				quality = 4;
			} else if (qualityRoll > 85 && qualityRoll <= 97) {
				quality = 3;
			} else if (qualityRoll > 97 && qualityRoll <= 99.8) {
				quality = 2;
			} else {
				quality = 1;
			}
			if (gold) {
				quality = 1; //强制品质为1
			}
			if (quality == 4) {
				data.put("name", quality4Names[random.nextInt(quality4Names.length)]);
			} else {
				// quality - 1 picks the name table, so qualities 1 to 3 use name[0] to name[2].
				data.put("name", name[quality - 1][role][random.nextInt(name[quality - 1][role].length)]);
			}

			data.put("martial", martial);
			data.put("strategy", strategy);
			data.put("corporeity", corporeity);
			data.put("armies", armies);
			data.put("role", role);
			data.put("quality", quality);
			data.put("pos", 0);// 0是没有占位
			data.put("status", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;

	}
}
