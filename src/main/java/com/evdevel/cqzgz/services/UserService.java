/*
 * Handles player requests for a game server. Each @Request method reads client parameters, runs
 * SQL through the inherited get, set, insert, getCount and getUniqueResult helpers, and replies
 * through hReq.response. Most replies use the request's own name; exchangePos replies as
 * exchangePros and setNextMission replies as setMissionStatus. Bag items are added and removed
 * through InsertOrUpdateEquip and DeleteOrUpdateEquip, which keep stackable goods in rows of at
 * most 20. Experience for players and heroes goes through updateUserLev and updateHeroLev, which
 * share one level curve. Chat messages go into the shared chatinfos list and are pushed to
 * sessions held in idHRequestMapping. Most handlers reply 0 on success and 1 on failure, and a
 * JSONException is printed instead of answered.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.cqzgz.entitys.ChatRoom;
import com.evdevel.mina.handler.HRequset;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

@Service
public class UserService extends BaseService {

	// escapes a value placed inside a quoted SQL string literal
	private static String escapeSql(String value) {
		// A null value is handed back unchanged rather than turned into an empty string.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes so an existing backslash cannot pair with a
		// doubled quote; for example a'b becomes a''b and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	// quotes a column name placed in a SQL statement
	private static String quoteIdentifier(String name) {
		// Backticks inside the name are doubled before wrapping, so bu`x becomes `bu``x`.
		return "`" + name.replace("`", "``") + "`";
	}

	/**
	 * Adds count units of a level-1 good to the player's bag by first counting matching rows. With
	 * no row, or an empty result, it inserts one row holding count. Otherwise it raises the count
	 * of every matching level-1 row by count.
	 */
	private void addBag(String userId, String goodsCode, int count) {
		JSONArray ja = get("select count(*) count from t_bag where user_id=" + userId + " and goods_code='" + goodsCode + "' and goods_lev =1 ");
		try {
			if (ja.size() > 0) {
				if (ja.getJSONObject(0).getInt("count") == 0) {
					set("insert into t_bag (user_id,goods_code,goods_lev,count) values (" + userId + ",'" + goodsCode + "',1," + count + ")");
				} else {
					set("update t_bag set count=count+" + count + " where user_id=" + userId + " and goods_code='" + goodsCode + "' and goods_lev = 1");
				}
			} else {
				set("insert into t_bag (user_id,goods_code,goods_lev,count) values (" + userId + ",'" + goodsCode + "',1," + count + ")");
			}
		} catch (JSONException e) {
			// If count cannot be read, the error is printed and nothing is added to the bag.
			e.printStackTrace();
		}
	}

	/**
	 * Applies a client-sent amount to one currency: type 0 changes mcoin and type 1 changes hcoin.
	 * A positive amount is refused with false before any SQL runs. A zero amount still runs the
	 * update.
	 */
	public static boolean addMoney(int userId, JSONObject data) {
		boolean bo = false;
		try {
			int type = data.getInt("type");
			int money = data.getInt("money");
			// 金额来自客户端, 只能花钱(负数), 不能给自己加钱
			if (money > 0) {
				return false;
			}
			// Any type other than 0 or 1 runs no update, so bo stays false.
			if (type == 0) {
				bo = set("update t_user set mcoin=mcoin+" + money + " where id=" + userId);
			} else if (type == 1) {
				bo = set("update t_user set hcoin=hcoin+" + money + " where id=" + userId);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bo;
	}

	private void buyHcoin(String userId, int count) {
		set("update t_user set hcoin=hcoin+" + count + " where id=" + userId);
	}

	private void buyMcoin(String userId, int count) {
		set("update t_user set mcoin=mcoin+" + count + " where id=" + userId);
	}

	/**
	 * Turns a paid goods_id into rewards: ids 1 to 3 add 1, 22 or 48 hcoin, id 4 adds 100000
	 * mcoin, ids 5 and 6 add bag items, and id 7 adds two random items. Any other id grants
	 * nothing.
	 */
	private void updateGood(String userId, int goods_id) {
		if (goods_id == 1) {
			buyHcoin(userId, 1);
		} else if (goods_id == 2) {
			buyHcoin(userId, 22);
		} else if (goods_id == 3) {
			buyHcoin(userId, 48);
		} else if (goods_id == 4) {
			buyMcoin(userId, 100000);
		} else if (goods_id == 5) {
			// 体力药
			addBag(userId, "zb51", 5);

		} else if (goods_id == 6) {
			// 洗髓液
			addBag(userId, "zb61", 30);
		} else if (goods_id == 7) {
			// 随机兵种书
			Random rand = new Random();
			// nextInt(8) yields 0 to 7, so each draw is one of zb81 to zb88. The two draws are
			// independent and can pick the same code, in which case addBag raises that row twice.
			addBag(userId, "zb" + (81 + rand.nextInt(8)), 1);
			addBag(userId, "zb" + (81 + rand.nextInt(8)), 1);

		}
	}

	/**
	 * Removes allcount units of goods_code from the player's unequipped rows, in the order the
	 * query returns them. A row whose count fits in the remainder is deleted and reported with
	 * isDelete true. The first row larger than the remainder is reduced, reported with its new
	 * count, and ends the loop. Example: rows of 20 and 5 with allcount 23 delete the 20-row,
	 * leaving 3, then cut the 5-row to 2. If the rows hold fewer units than asked, all of them are
	 * deleted.
	 */
	public JSONArray DeleteOrUpdateEquip(String goods_code, int userId, int allcount) {// 背包数据删除
		JSONArray ja = new JSONArray();
		JSONArray jarr;
		try {
			jarr = get("select count,id from t_bag where user_id=" + userId + " and goods_code='" + escapeSql(goods_code) + "' and (hero_id=0 or hero_id is null)");
			int count = 0;
			for (int i = 0; i < jarr.size(); i++) {
				System.out.println(jarr.getJSONObject(i));
				int bag_id = jarr.getJSONObject(i).getInt("id");
				count = jarr.getJSONObject(i).getInt("count");

				// When count equals the remainder exactly, the row is deleted and allcount becomes
				// 0. A following row then falls into the else branch with a zero decrement and is
				// still reported with its unchanged count.
				if (count <= allcount) {
					allcount = allcount - count;
					set("delete from t_bag where id=" + bag_id);
					JSONObject jo = new JSONObject();
					jo.put("id", bag_id);
					jo.put("isDelete", true);
					ja.add(jo);
				} else {
					set("update t_bag set count=count-" + allcount + " where id=" + bag_id);
					JSONObject jo = new JSONObject();
					jo.put("id", bag_id);
					jo.put("isDelete", false);
					jo.put("count", count - allcount);
					ja.add(jo);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja;
	}

	/**
	 * Adds count units of goods_code in stacks of at most 20 and returns the id of the last row
	 * written. It tops up the last unequipped row that is not full. If there is none, it inserts
	 * new rows. Example: count 45 with no partial row inserts (45+19)/20 = 3 rows: two of 20, then
	 * one of (44 % 20) + 1 = 5. A count of 0 with no partial row inserts nothing and returns -1.
	 */
	public int InsertOrUpdateEquip(String goods_code, int userId, int count) {// 背包数据插入
		int bag_id = -1;

		JSONArray jarr;
		try {
			jarr = get("select count,id from t_bag where user_id=" + userId + " and goods_code='" + escapeSql(goods_code) + "' and (hero_id=0 or hero_id is null) and count<>20");
			int lastCount = 0;
			// The empty branch leaves lastCount at 0 and bag_id at -1, which selects the insert
			// path below.
			if (jarr == null || jarr.size() == 0) {
			} else {
				lastCount = jarr.getJSONObject(jarr.size() - 1).getInt("count");
				bag_id = jarr.getJSONObject(jarr.size() - 1).getInt("id");
			}
			System.out.println(lastCount);
			// A partial row whose stored count is 0 is treated like no row: fresh rows are
			// inserted and their id replaces bag_id.
			if (lastCount == 0) {
				for (int i = (count + 19) / 20; i > 0; i--) {
					if (i == 1) {
						// (count - 1) % 20 + 1 always lies in 1 to 20, so an exact multiple fills
						// the last row. For example, 40 gives two rows of 20 rather than a row of
						// 0.
						bag_id = insert("insert into t_bag (user_id,goods_code,count) values (" + userId + ",'" + escapeSql(goods_code) + "'," + ((count - 1) % 20 + 1) + ")");
					} else {
						bag_id = insert("insert into t_bag (user_id,goods_code,count) values (" + userId + ",'" + escapeSql(goods_code) + "',20)");
					}
				}
			} else {
				if (lastCount + count > 20) {
					set("update t_bag set count=20 where id=" + bag_id);
					// Example: a partial row of 15 plus 12 overflows. That row is set to 20 and
					// the remaining 7 recurse. The filled row now has count 20, so the next query
					// skips it and the 7 go into another partial row or a new one.
					bag_id = InsertOrUpdateEquip(goods_code, userId, count + lastCount - 20);
				} else {
					set("update t_bag set count=count+" + count + " where id=" + bag_id);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bag_id;
	}

	/**
	 * Counts the hero rows owned by a user. The friend, near and search lists call it once per
	 * listed user to fill their menke field.
	 */
	public int MengkeCount(int userId) {// 门客数量
		int count = 0;
		String sql = "select count(*) rowCount from t_hero where user_id=" + userId;
		count = getCount(sql);
		return count;
	}

	@Request("addNieZheng")
	public void addNieZheng(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		// Moves every hero of the caller at pos -1 to pos 0 in one update.
		if (set("update t_hero set pos=0 where user_id=" + getUser_id(hReq) + " and pos=-1")) {
			hReq.response("addNieZheng", 0);
		} else {
			hReq.response("addNieZheng", 1);
		}
	}

	@Request("addfriend")
	public void addfriend(@HReq HRequset hReq, @SrcParam int friendId) {
		// Replies 2 when the pair already exists in either direction, 1 after a successful insert,
		// and 0 if the insert fails. Unlike most handlers here, 0 means failure.
		JSONObject myJo = getCurrentJsonObject(hReq);

		try {
			int uuid = myJo.getInt("id");
			if (isFriend(uuid, friendId)) {
				hReq.response("addfriend", 2);
			} else {
				// The values are given by position with no column list, so their order must follow
				// the table's columns: null first, then the caller and the friend.
				if (set("insert into t_friend values(null,'" + uuid + "','" + friendId + "')")) {
					hReq.response("addfriend", 1);
				} else {
					hReq.response("addfriend", 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("buyItem")
	public void buyItem(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			String goods_code = srcParam.getString("goods_code");
			int goods_count = srcParam.getInt("goods_count");
			int money = srcParam.getInt("money");
			int money_type = srcParam.getInt("type");
			int type = srcParam.getInt("equipType");
			int bag_id = -1;
			// Checks the balance before any write. money_type 0 reads mcoin and any other value
			// reads hcoin, which matches the charge branch further down.
			if (getUniqueResult("select mcoin,hcoin from t_user where id=?", getUser_id(hReq)).getInt(money_type == 0 ? "mcoin" : "hcoin") < money) {
				hReq.response("buyItem", new JSONObject().put("mess", 1));
				return;
			}

			JSONArray jarr = new JSONArray();
			// Equipment types below 5, and types 8 and 9, get one unstacked row per unit. Other
			// types go through the stacking logic of InsertOrUpdateEquip.
			if (type < 5 || type == 8 || type == 9) {
				for (int i = 0; i < goods_count; i++) {
					bag_id = insert("insert into t_bag (user_id,goods_code,count) values (" + getUser_id(hReq) + ",'" + escapeSql(goods_code) + "',1)");
					jarr.add(get("select * from t_bag where id=" + bag_id).getJSONObject(0));
				}
			} else {
				bag_id = InsertOrUpdateEquip(goods_code, getUser_id(hReq), goods_count);
				// The reply lists every row of this goods_code the player owns, including equipped
				// ones, not only the rows just changed.
				JSONArray bagRows = get("select * from t_bag where goods_code='" + escapeSql(goods_code) + "' and user_id=" + getUser_id(hReq));
				for (int i = 0; i < bagRows.size(); i++) {
					jarr.add(bagRows.getJSONObject(i));
				}
			}
			boolean b = false;
			if (money_type == 0) {
				// The charge repeats the balance test inside the update, so it only applies when
				// mcoin is still at least money when the statement runs.
				b = set("update t_user set mcoin=mcoin-" + money + " where id=" + getUser_id(hReq) + " and mcoin>=" + money);
			} else {
				b = set("update t_user set hcoin=hcoin-" + money + " where id=" + getUser_id(hReq) + " and hcoin>=" + money);
			}
			JSONObject jo = new JSONObject();
			// A goods_count of 0 leaves bag_id at -1 in the loop branch. That case, or a charge
			// reported as failed, gives mess 1.
			if (bag_id == -1 || b == false) {
				jo.put("mess", 1);
			} else {
				jo.put("mess", 0);
				jo.put("datas", jarr);
			}
			hReq.response("buyItem", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps the message with server time as HH:mm:ss and stores a ChatRoom copy in chatinfos for
	 * chatHistory. It then pushes the message to every session in idHRequestMapping, the sender's
	 * included.
	 */
	@Request("chat")
	public void chat(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		JSONObject jo = new JSONObject();
		try {
			String user_name = srcParam.getString("user_name");
			jo.put("user_name", user_name);
			String content = srcParam.getString("content");
			jo.put("content", content);
			String time = new SimpleDateFormat("HH:mm:ss").format(new Date());// 获取当前系统时间
			jo.put("time", time);
			ChatRoom chatclass = new ChatRoom();
			chatclass.setName(user_name);
			chatclass.setTime(time);
			chatclass.setContent(content);
			chatinfos.add(chatclass);

			for (int onlineId : idHRequestMapping.keySet()) {
				HRequset online = idHRequestMapping.get(onlineId);
				System.out.println("dfdsf:" + online.getSession());
				online.response("chat", jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("chatHistory")
	public void chatHistory(@HReq HRequset hReq, @SrcParam int srcParam) {
		try {
			// History entries use the key name, while live chat messages carry the sender as
			// user_name.
			List<ChatRoom> list = chatinfos.getAllItems();
			JSONArray ja = new JSONArray();
			for (ChatRoom obj : list) {
				JSONObject jsb = new JSONObject();
				jsb.put("content", obj.getContent());
				jsb.put("name", obj.getName());
				jsb.put("time", obj.getTime());
				ja.put(jsb);
			}

			hReq.response("chatHistory", ja);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("deleteBag")
	public void deleteBag(@HReq HRequset hReq, @Param("bag_id") int bag_id, @Param("isDelete") boolean isDelete) {
		boolean bo;
		// Both branches are limited to the caller's user_id. isDelete removes the whole row;
		// otherwise the row's count drops by one.
		if (isDelete) {
			bo = set("delete from t_bag where id=" + bag_id + " and user_id=" + getUser_id(hReq));
		} else {
			bo = set("update t_bag set count=count-1 where id=" + bag_id + " and user_id=" + getUser_id(hReq));
		}
		try {
			if (bo) {
				hReq.response("deleteBag", new JSONObject().put("mess", 0));
			} else {
				hReq.response("deleteBag", new JSONObject().put("mess", 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes a row only when it belongs to user_id. tihuanbingzhong calls this overload directly.
	 */
	public boolean deleteBag(int bag_id, int user_id) {
		return set("delete from t_bag where id=" + bag_id + " and user_id=" + user_id);
	}

	@Request("delfriend")
	public void delfriend(@HReq HRequset hReq, @SrcParam int friendId) {
		JSONObject myJo = getCurrentJsonObject(hReq);
		try {
			int uuid = myJo.getInt("id");
			// The friendship is removed whichever of the two users stored it as my_id.
			if (set("delete from t_friend where (my_id=" + uuid + " and your_id=" + friendId + ") or (my_id=" + friendId + " and your_id=" + uuid + ")")) {
				hReq.response("delfriend", true);
			} else {
				hReq.response("delfriend", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("exchangeEquip")
	public void exchangeEquip(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			// The value read from newId is used as a bag row id: that row receives oldHero_id
			// after row oldId loses its hero.
			int oldId = srcParam.getInt("oldId");
			int oldHeroId = srcParam.getInt("oldHero_id");
			int newHeroId = srcParam.getInt("newId");
			boolean bo = set("update t_bag set hero_id=null where id=" + oldId + " and user_id=" + getUser_id(hReq));
			// The second update runs before bo is tested, so both updates always run. The reply is
			// 0 only if both reported success.
			if (set("update t_bag set hero_id=" + oldHeroId + " where id=" + newHeroId + " and user_id=" + getUser_id(hReq)) && bo) {
				hReq.response("exchangeEquip", 0);
			} else {
				hReq.response("exchangeEquip", 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("exchangePos")
	public void exchangePos(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			int id = srcParam.getInt("id");
			int pos = srcParam.getInt("pos");
			// The hero update is keyed only by the hero id sent by the client.
			if (set("update t_hero set pos=" + pos + " where id=" + id)) {
				hReq.response("exchangePros", 0);
			} else {
				hReq.response("exchangePros", 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 好友
	 */
	@Request("friend")
	public void friend(@HReq HRequset hReq, @SrcParam int point) {
		// Returns the caller's friends and a random set of nearby-level players under the keys
		// friend and near. The reply is sent even after a JSONException, holding whatever keys
		// were already set.
		JSONObject myJo = getCurrentJsonObject(hReq);
		JSONObject jo = new JSONObject();
		try {
			int myId = myJo.getInt("id");
			jo.put("friend", getFriend(myId));
			jo.put("near", getNear(myId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hReq.response("friend", jo);
	}

	@Request("friendchat")
	public void friendchat(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		JSONObject jo = new JSONObject();
		JSONObject myJo = getCurrentJsonObject(hReq);
		try {
			String user_name = srcParam.getString("user_name");
			jo.put("user_name", user_name);
			String content = srcParam.getString("content");
			jo.put("content", content);
			String time = new SimpleDateFormat("HH:mm:ss").format(new Date());// 获取当前系统时间
			jo.put("time", time);
			ChatRoom chatclass = new ChatRoom();
			chatclass.setName(user_name);
			chatclass.setTime(time);
			chatclass.setContent(content);
			jo.put("my_id", myJo.getInt("id"));
			// The message is stored in t_chat first. Only when that insert succeeds is it pushed
			// to the online sessions of the receiver and of the sender.
			if (set("insert into t_chat values(null," + myJo.getInt("id") + "," + srcParam.getInt("your_id") + ",'" + escapeSql(content) + "',now())")) {
				for (int onlineId : idHRequestMapping.keySet()) {
					HRequset online = idHRequestMapping.get(onlineId);
					int uuid = 0;
					// Each session's user id is resolved again for every message, so the loop
					// makes one lookup per online session.
					uuid = getCurrentJsonObject(online).getInt("id");
					if (uuid == srcParam.getInt("your_id") || uuid == myJo.getInt("id")) {
						online.response("friendchat", jo);
					}
					System.out.println(uuid);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("frightOver")
	public void frightOver(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		JSONObject jo = new JSONObject();
		// Each flag starts true so that skipped steps count as success in the final check.
		boolean coinsAdded = true, userLevUpdated = true, heroLevUpdated = true;
		try {
			int type = srcParam.getInt("type");
			boolean isSuccess = srcParam.getBoolean("isSuccess");
			int mExp = srcParam.getInt("exp");
			int mcoin = srcParam.getInt("mcoin");
			// Coins and player experience from the client are applied for every battle type,
			// whether or not isSuccess is set.
			if (mcoin != 0) {
				coinsAdded = set("update t_user set mcoin=mcoin+" + mcoin + " where id=" + getUser_id(hReq));
			}
			if (mExp != 0) {
				userLevUpdated = updateUserLev(getUser_id(hReq), mExp);
			}

			// bag_id starts at 0 so types 1 and 2 pass the -1 check below. In type 0 only the last
			// item's InsertOrUpdateEquip result is kept.
			int bag_id = 0;
			switch (type) {
			case 0:// 攻城
				if (isSuccess) {
					JSONArray goodsArray = srcParam.getJSONArray("goodsArray");
					JSONArray formationHeroes = get("select id from t_hero where user_id=" + getUser_id(hReq) + " and pos>0");
					for (int i = 0; i < formationHeroes.size(); i++) {
						// Heroes with pos above 0 all gain the battle experience. Each iteration
						// overwrites heroLevUpdated, so only the last hero's result reaches the
						// check.
						heroLevUpdated = updateHeroLev(formationHeroes.getJSONObject(i).getInt("id"), mExp);
					}
					JSONArray ja = new JSONArray();
					for (int i = 0; i < goodsArray.size(); i++) {
						String goods_code = goodsArray.getString(i);
						// Every code in goodsArray adds one stacked unit. A code listed twice is
						// added twice, and its rows are appended to the reply again.
						bag_id = InsertOrUpdateEquip(goods_code, getUser_id(hReq), 1);
						JSONArray arr = get("select * from t_bag where goods_code='" + escapeSql(goods_code) + "' and user_id=" + getUser_id(hReq));
						for (int j = 0; j < arr.size(); j++) {
							ja.add(arr.getJSONObject(j));
						}
					}
					jo.put("bag", ja);
				}
				break;
			case 1: // 打擂
				if (isSuccess) {
					JSONObject jsonObject = getUniqueResult("select * from t_user where id=" + getUser_id(hReq));
					// dailyPK is only reduced while it is above 0, so it never goes negative here.
					if (jsonObject.getInt("dailyPK") > 0) {
						set("update t_user set dailyPK=dailyPK-1 where id=" + getUser_id(hReq));
					}
				}
				break;
			case 2: // 逐鹿天下
				if (isSuccess) {
					int enemy_id = srcParam.getInt("enemy_id");
					int enemy_rank = srcParam.getInt("enemy_rank");
					int user_rank = srcParam.getInt("user_rank");
					// Runs only when the enemy's rank number is smaller than the player's. The IF
					// swaps the two ranks: with user 7 and enemy 3, the row at 3 becomes 7 and the
					// row at 7 becomes 3.
					if (enemy_rank < user_rank && set("update t_rank set rank=(if(rank='" + enemy_rank + "','" + user_rank + "','" + enemy_rank + "')) WHERE user_id='" + getUser_id(hReq) + "' or user_id='" + enemy_id + "'")) {
						jo.put("info", 0);
					}
				}
				break;
			default:
				break;
			}
			if (coinsAdded && userLevUpdated && heroLevUpdated && bag_id != -1) {
				jo.put("info", 0);
			} else {
				jo.put("info", 1);
			}
			hReq.response("frightOver", jo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("getBag")
	public void getBag(@HReq HRequset hReq) {
		// Equipped items have a non-zero hero_id and are left out, so only loose items are listed.
		hReq.response("getBag", get("select * from t_bag where user_id=" + getUser_id(hReq) + " and (hero_id=0 or hero_id is null)"));
	}

	@Request("getBingZhongLev")
	public void getBingZhongLev(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		hReq.response("getBingZhongLev", get("select * from t_bingzhong where user_id=" + getUser_id(hReq)));
	}

	public JSONArray getFriend(int myId) {
		// The subquery maps each friendship row to the other user's id, whichever side the caller
		// was stored on. It then joins that user's profile and rank, ordered by level from
		// highest.
		String strSql = "SELECT `t_user`.id id,`t_user`.loginname loginname,`t_user`.nickname nickname,t_user.lev lev,`t_user`.headimage headimage,t_rank.rank rank FROM t_user INNER JOIN (select IF(t_friend.my_id='" + myId + "',t_friend.your_id,t_friend.my_id) f_uuid FROM t_friend where t_friend.my_id='" + myId + "' or t_friend.your_id='" + myId + "')a ON a.f_uuid=`t_user`.id INNER JOIN t_rank where t_rank.user_id=a.f_uuid order by t_user.lev desc ";
		JSONArray array = new JSONArray();
		array = get(strSql);
		for (int i = 0; i < array.length(); i++) {
			try {
				int count = MengkeCount(array.getJSONObject(i).getInt("id"));
				array.getJSONObject(i).put("menke", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	@Request("getMissionReward")
	public void getMissionReward(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		hReq.response("getMissionReward", get("select * from t_mission_reward where user_id=" + getUser_id(hReq)));
	}

	/**
	 * 附近人
	 * 
	 * @param myId
	 *            自己id
	 */
	public JSONArray getNear(int myId) {
		// Picks up to 20 random other users with a rank row whose level is within 5 of the
		// caller's, then sorts them by level from highest. A caller at level 10 sees users at
		// levels 5 to 15.
		String strSql1 = "select c.* from (SELECT `t_user`.id id,`t_user`.loginname loginname,`t_user`.nickname nickname,t_user.lev lev,`t_user`.headimage headimage,t_rank.rank rank FROM `t_user`,t_rank where (select lev from t_user where id=" + myId + ") BETWEEN t_user.lev-5 and t_user.lev+5 and t_user.id<>" + myId + " and t_rank.user_id=t_user.id ORDER BY RAND() LIMIT 20)c ORDER BY c.lev desc";
		JSONArray array = new JSONArray();
		array = get(strSql1);
		for (int i = 0; i < array.length(); i++) {
			try {
				int count = MengkeCount(array.getJSONObject(i).getInt("id"));
				array.getJSONObject(i).put("menke", count);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	@Request("getchat")
	public void getchat(@HReq HRequset hReq, @SrcParam int friendId) {
		// Returns the whole stored conversation between the two users, with messages from both
		// directions.
		hReq.response("getchat", get("SELECT * from t_chat where (my_id=" + getUser_id(hReq) + " and your_id=" + friendId + ") or (my_id=" + friendId + " and your_id=" + getUser_id(hReq) + ")"));
	}

	public boolean isFriend(int uuid, int f_uuid) throws Exception {
		// A pair stored in either direction counts, so A,B and B,A are both found.
		int count = getCount("select count(*) rowCount from t_friend where (my_id='" + uuid + "' and your_id='" + f_uuid + "') or (my_id='" + f_uuid + "' and your_id='" + uuid + "')");
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Request("jianTiLi")
	public void jianTiLi(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		// optInt gives 0 when tili is missing, which fails the first test. The update checks
		// tili>=5 again, so stamina drops by 5 only while at least 5 remain.
		if (getUniqueResult("select tili from t_user where id=?", getUser_id(hReq)).optInt("tili") >= 5 && set("update t_user set tili=tili-5 where id=" + getUser_id(hReq) + " and tili>=5")) {
			hReq.response("jianTiLi", 0);
		} else {
			hReq.response("jianTiLi", 1);
		}
	}

	@Request("lingQuMissionReward")
	public void lingQuMissionReward(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			int mission_id = srcParam.getInt("mission_id");
			// The stored reward row is what makes a mission claimable. It is deleted on success,
			// so a second claim finds nothing and gets 1.
			JSONArray jsonArray = get("select * from t_mission_reward where user_id=" + getUser_id(hReq) + " and mission_id=" + mission_id);
			if (jsonArray.size() != 0) {
				JSONObject jObject = jsonArray.getJSONObject(0);
				// Player and formation heroes receive the mission experience before the coin
				// update and the delete, and keep it even if a later step fails.
				updateUserLev(getUser_id(hReq), jObject.getInt("mission_exp"));
				boolean heroLevUpdated = true;
				JSONArray formationHeroes = get("select id from t_hero where user_id=" + getUser_id(hReq) + " and pos>0");
				for (int i = 0; i < formationHeroes.size(); i++) {
					heroLevUpdated = updateHeroLev(formationHeroes.getJSONObject(i).getInt("id"), jObject.getInt("mission_exp"));
				}
				// These checks run in order and stop at the first false, so if the coin update
				// fails the reward row is not deleted and can be claimed again.
				if (set("update t_user set mcoin=mcoin+" + jObject.getInt("mission_mcoin") + " where id=" + getUser_id(hReq)) && set("delete from t_mission_reward where user_id=" + getUser_id(hReq) + " and mission_id=" + mission_id) && heroLevUpdated) {
					hReq.response("lingQuMissionReward", 0);
				} else {
					hReq.response("lingQuMissionReward", 1);
				}
			} else {
				hReq.response("lingQuMissionReward", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("money")
	public void money(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		// Replies with the raw boolean from addMoney rather than the 0/1 codes used elsewhere.
		hReq.response("money", addMoney(getUser_id(hReq), srcParam));
	}

	/**
	 * Grants the rewards for goods_id to the caller through updateGood, then replies with the
	 * goods_id and code 0.
	 */
	@Request("docharge")
	public void onBuySuccess(@HReq HRequset hReqxinxi, @SrcParam String goods_id) {
		System.err.println("充值成功");
		Integer userId = getUser_id(hReqxinxi);
		// A goods_id that is not a number throws NumberFormatException here, before the try block.
		updateGood(userId + "", Integer.valueOf(goods_id));
		try {
			JSONObject json = new JSONObject();
			json.put("goods_id", Integer.valueOf(goods_id));
			json.put("code", 0);
			if (hReqxinxi != null) {
				System.err.println("用户不为空");
				hReqxinxi.response("docharge", json);
			} else {
				System.err.println("用户为空" + userId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Request("qiansan")
	public void qiansan(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			boolean bagCleared = false, skillsDeleted = false, heroDeleted = false;
			int heroId = srcParam.getInt("id");
			// Each delete runs only if the one before reported success: the hero's bag rows, then
			// its skills, then the hero row itself.
			bagCleared = set("delete from t_bag where hero_id=" + heroId + " and user_id=" + getUser_id(hReq));
			skillsDeleted = bagCleared && set("delete from t_skill where hero_id=" + heroId + " and user_id=" + getUser_id(hReq));
			heroDeleted = skillsDeleted && set("delete from t_hero where id=" + heroId + " and user_id=" + getUser_id(hReq));
			if (bagCleared && skillsDeleted && heroDeleted) {
				hReq.response("qiansan", 0);
			} else {
				hReq.response("qiansan", 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("search")
	public void search(@HReq HRequset hReq, @SrcParam String nickname) {
		JSONObject myJo = getCurrentJsonObject(hReq);
		try {
			// escapeSql only treats quotes and backslashes, so % or _ typed by the player still
			// act as LIKE wildcards. The caller is excluded and at most 20 random matches are
			// returned.
			String strSql = "select `t_user`.id id,`t_user`.loginname loginname,`t_user`.nickname nickname,t_user.lev lev,`t_user`.headimage headimage,t_rank.rank rank  FROM `t_user`,t_rank where `t_user`.id <> '" + myJo.getInt("id") + "' and `t_user`.id=t_rank.user_id AND `t_user`.nickname LIKE '%" + escapeSql(nickname) + "%' ORDER BY RAND() LIMIT 20";
			JSONArray array = new JSONArray();
			array = get(strSql);
			for (int i = 0; i < array.length(); i++) {
				try {
					int count = MengkeCount(array.getJSONObject(i).getInt("id"));
					array.getJSONObject(i).put("menke", count);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			hReq.response("search", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Request("setBingZhongLev")
	public void setBingZhongLev(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			// The client sends a column name. The quoted form goes into SQL, while the raw name is
			// used as the JSON key when reading the current level.
			String bingzhong = quoteIdentifier(srcParam.getString("bingzhong"));
			// A level only rises while it is below 39, which is checked both in the read and in
			// the update, so 38 becomes 39 and the next call fails. The client-sent mcoin is
			// charged only after the raise succeeds.
			if (getUniqueResult("select * from t_bingzhong where user_id=?", getUser_id(hReq)).getInt(srcParam.getString("bingzhong")) < 39
					&& set("update t_bingzhong set " + bingzhong + "=" + bingzhong + "+1 where user_id=" + getUser_id(hReq) + " and " + bingzhong + "<39") && set("update t_user set mcoin=mcoin-" + srcParam.getInt("mcoin") + " where id=" + getUser_id(hReq))) {
				hReq.response("setBingZhongLev", 0);
			} else {
				hReq.response("setBingZhongLev", 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("setMissionComplete")
	public void setMissionComplete(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			JSONObject jObject = new JSONObject();
			boolean rewardSaved = true;
			// 只完成正在进行的当前任务: 再次提交不再给奖励和物品
			JSONObject user = getUniqueResult("select mission_id,mission_status from t_user where id=?", getUser_id(hReq));
			// A submission counts only for the mission stored on the user with status 1. After
			// status becomes 2, repeating it neither saves a reward nor gives the item again.
			boolean current = user.optInt("mission_id") == srcParam.getInt("mission_id") && user.optInt("mission_status") == 1;
			JSONArray jArray = get("select * from t_mission_reward where mission_id=" + srcParam.getInt("mission_id") + " and user_id=" + getUser_id(hReq));
			// A reward row is inserted only if none exists for this mission, so at most one
			// unclaimed reward is kept per mission.
			if (current && jArray.size() == 0) {
				rewardSaved = set("insert into t_mission_reward VALUES(null," + srcParam.getInt("mission_id") + "," + srcParam.getInt("mission_exp") + "," + srcParam.getInt("mission_mcoin") + "," + getUser_id(hReq) + ")");
			}
			if (current && set("update t_user set mission_status=2 where id=" + getUser_id(hReq)) && rewardSaved) {
				jObject.put("info", 0);
			} else {
				jObject.put("info", 1);
			}
			// Mission 41 also gives one zb91 item, returned under xisuidan.
			if (current && srcParam.getInt("mission_id") == 41) {
				int bag_id = insert("insert into t_bag (goods_code,count,user_id) values('zb91',1," + getUser_id(hReq) + ")");
				JSONArray ja = get("select * from t_bag where id=" + bag_id);
				jObject.put("xisuidan", ja.getJSONObject(0));

			}
			hReq.response("setMissionComplete", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("setMissionStatus")
	public void setMissionStatus(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		// Sets the stored mission to in-progress without checking which mission it is.
		if (set("update t_user set mission_status=1 where id=" + getUser_id(hReq))) {
			hReq.response("setMissionStatus", 0);
		} else {
			hReq.response("setMissionStatus", 1);
		}
	}

	@Request("setNextMission")
	public void setNextMission(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			boolean bo = false;
			// Example: 10 moves to 11 with status 1, and the mission_id<95 guard stops movement
			// from the end state. Submitting 94 ends at 95 with status 2; anything above ends at
			// 95 with status 3.
			if (srcParam.getInt("mission_id") < 94) {
				bo = set("update t_user set mission_id=" + String.valueOf(srcParam.getInt("mission_id") + 1) + ",mission_status=1 where id=" + getUser_id(hReq) + " and mission_id<95");
			} else if (srcParam.getInt("mission_id") == 94) {
				bo = set("update t_user set mission_id=95,mission_status=2 where id=" + getUser_id(hReq));
			} else {
				bo = set("update t_user set mission_id=95,mission_status=3 where id=" + getUser_id(hReq));
			}
			if (bo) {
				hReq.response("setMissionStatus", 0);
			} else {
				hReq.response("setMissionStatus", 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("tihuanbingzhong")
	public void tihuanbingzhong(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			int id = srcParam.getInt("pro_id");
			int bingzhongId = srcParam.getInt("bingzhong");
			int bag_id = srcParam.getInt("bag_id");
			// Both steps run regardless of each other; the reply is 0 only if the property update
			// and the item delete both succeed.
			boolean troopChanged = set("update t_property set bingzhong=" + bingzhongId + " where id=" + id);
			boolean bagDeleted = deleteBag(bag_id, getUser_id(hReq));
			if (troopChanged && bagDeleted) {
				hReq.response("tihuanbingzhong", 0);
			} else {
				hReq.response("tihuanbingzhong", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("upEquipOrSkill")
	public void upEquipOrSkill(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			boolean isEquip = srcParam.getBoolean("isEquip");
			int bag_id = srcParam.getInt("id");
			String goods_code = srcParam.getString("code");
			int alldelete = srcParam.getInt("count");
			// Charges the client-sent coins, consumes count units of the material through
			// DeleteOrUpdateEquip, then raises the level of a bag row or a skill row with the same
			// id. Each step runs regardless of the others.
			boolean paid = set("update t_user set mcoin=mcoin-" + srcParam.getInt("mcoin") + " where id=" + getUser_id(hReq));
			JSONArray ja = DeleteOrUpdateEquip(goods_code, getUser_id(hReq), alldelete);
			boolean levelRaised = false;
			if (isEquip) {
				levelRaised = set("update t_bag set goods_lev=goods_lev+1 where id=" + bag_id);
			} else {
				levelRaised = set("update t_skill set skill_lev=skill_lev+1 where id=" + bag_id);
			}
			JSONObject jo = new JSONObject();
			// The material result is not part of the check, so the reply depends only on the
			// charge and the level update.
			if (levelRaised && paid) {
				jo.put("info", 0);
				jo.put("array", ja);
			} else {
				jo.put("info", 1);
			}
			hReq.response("upEquipOrSkill", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns level and leftover exp into total exp, total = exp + gain + (lev-1)^2*100, then takes
	 * lev = floor(sqrt(total/100)) + 1. The remainder above (lev-1)^2*100 is stored as exp.
	 * Example: lev 3, exp 150, gain 500 gives 1050, sqrt(10.5) = 3.24, so lev 4 and exp 1050 - 900
	 * = 150. The stored level is capped at 80.
	 */
	public boolean updateHeroLev(int hero_id, float p_exp) {
		boolean b = false;
		try {
			JSONArray jArray = get("select lev,exp from t_hero where id=" + hero_id);
			JSONObject jo = jArray.getJSONObject(0);
			float exp = jo.getInt("exp") + p_exp + (jo.getInt("lev") - 1) * (jo.getInt("lev") - 1) * 100;
			int lev = (int) Math.floor(Math.sqrt(exp / 100.0f)) + 1;
			b = set("update t_hero set lev=" + (lev > 80 ? 80 : lev) + ",exp=" + ((int) exp - (lev - 1) * (lev - 1) * 100) + " where id=" + hero_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Uses the same curve as updateHeroLev on the player row. Example: lev 1, exp 0, gain 100
	 * gives total 100 and sqrt(1) = 1, so lev 2 with exp 0.
	 */
	public boolean updateUserLev(int uuid, float p_exp) {
		boolean b = false;
		try {
			JSONArray jArray = get("select lev,exp from t_user where id=" + uuid);
			JSONObject jo = jArray.getJSONObject(0);
			float exp = jo.getInt("exp") + p_exp + (jo.getInt("lev") - 1) * (jo.getInt("lev") - 1) * 100;
			int lev = (int) Math.floor(Math.sqrt(exp / 100.0f)) + 1;
			b = set("update t_user set lev=" + (lev > 80 ? 80 : lev) + ",exp=" + ((int) exp - (lev - 1) * (lev - 1) * 100) + " where id=" + uuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return b;
	}

	@Request("useEquip")
	public void useEquip(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			boolean bagUsed = true, tiliRestored = false;
			int type = srcParam.getInt("type");
			boolean isDelete = srcParam.getBoolean("isDelete");
			int id = srcParam.getInt("bag_id");
			// The item is used up first, limited to the caller's rows: removed entirely or reduced
			// by one.
			if (isDelete) {
				bagUsed = set("delete from t_bag where id=" + id + " and user_id=" + getUser_id(hReq));
			} else {
				bagUsed = set("update t_bag set count=count-1 where id=" + id + " and user_id=" + getUser_id(hReq));
			}
			switch (type) {
			case 5:// 回体力
				// The cap step must run before the +50 step. Otherwise 120 would become 170 and
				// then be raised to 200. In this order, 160 becomes 200, 150 becomes 200 and 100
				// becomes 150.
				tiliRestored = set("update t_user set tili=200 where id=" + getUser_id(hReq) + " and tili>150");
				set("update t_user set tili=tili+50 where id=" + getUser_id(hReq) + " and tili<=150");
				break;
			default:
				break;
			}
			if (bagUsed && tiliRestored) {
				hReq.response("useEquip", 0);
			} else {
				hReq.response("useEquip", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("xiSui")
	public void xiSui(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		try {
			int bag_id = srcParam.getInt("bag_id");
			int pro_id = srcParam.getInt("pro_id");
			int martial = srcParam.getInt("martial");
			int strategy = srcParam.getInt("strategy");
			int corporeity = srcParam.getInt("corporeity");
			int armies = srcParam.getInt("armies");
			// Uses up the item, overwrites the four stats with client values, and resets every
			// hero on that property to level 1 with 0 exp. All three steps run, and the reply is 0
			// only if all report success.
			boolean bagDeleted = set("delete from t_bag where id=" + bag_id + " and user_id=" + getUser_id(hReq));
			boolean propertyUpdated = set("update t_property set martial=" + martial + ",strategy=" + strategy + ",corporeity=" + corporeity + ",armies=" + armies + " where id=" + pro_id);
			boolean heroReset = set("update t_hero set lev=1,exp=0 where pro_id=" + pro_id);
			if (bagDeleted && propertyUpdated && heroReset) {
				hReq.response("xiSui", 0);
			} else {
				hReq.response("xiSui", 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("xiuGaiMima")
	public void xiuGaiMima(@HReq HRequset hReq, @SrcParam JSONObject srcParam) {
		// A request without a password key is refused before any update. The value and id are
		// passed as ? parameters instead of being joined into the SQL text.
		if (srcParam.has("password") && set("update t_user set `password`=? where id=?", srcParam.optString("password"), getUser_id(hReq))) {
			hReq.response("xiuGaiMima", 0);
		} else {
			hReq.response("xiuGaiMima", 1);
		}
	}
}
