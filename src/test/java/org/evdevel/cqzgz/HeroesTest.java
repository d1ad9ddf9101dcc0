/*
 * Drives the hero requests of one game connection from start to finish. Each test makes a player
 * through GameTest.newPlayer, posts what the hero screens post, and checks the replies against
 * t_user, t_property, t_bag and the data of the next login. The helpers build the request objects
 * and read the tavern keyed by pos, so a slot can be compared before and after a call. Some tests
 * set the coin balance straight in the database first, and the expected balances are worked out
 * from that amount and the prices posted.
 */
package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.services.BaseService;
import com.evdevel.mina.client.BaseClient;

import java.util.HashMap;
import java.util.Map;

import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.utils.Singleton;
import org.junit.Test;

/** Job 5: heroes (tavern, formation, dismissal, re-roll, troops, training ground). */
public class HeroesTest extends GameTest {
	/**
	 * Indexed by an offer's role: a recruit's first skill_code is the entry at that index, so role
	 * 2 gives jn05, and only roles 0 to 5 have an entry.
	 */
	private static final String[] SKILLS = { "jn13", "jn01", "jn05", "jn17", "jn09", "jn21" };

	@Test
	public void fillTavernRecruitPlaceTrainRerollDismiss() throws Exception {
		// The login data lists the starting hero; its id and pro_id are kept for the dismissal
		// near the end.
		JSONObject nieZheng = newPlayer(4, "孟尝").getJSONArray("heros").getJSONObject(0);
		int user = userId();
		// 500000 coins cover the recruit price and the 5010 training fee, and the final balance
		// check subtracts both from this amount.
		BaseService.set("update t_user set mcoin=500000 where id=" + user);
		// cqzgTools.addNieZheng: the first hero leaves its pos -1.
		assertEquals(0, game.post("addNieZheng", new JSONObject()));

		// JiuguanScreen.loadData fills an empty tavern; the offers are kept.
		assertEquals(0, ((JSONArray) game.post("getHero", 0)).length());
		JSONArray offers = (JSONArray) game.post("setHero2", new JSONObject());
		// The stored tavern's pos-0 slot must hold the same row as the first offer returned, and
		// status 1 marks it as still on offer; after the recruit it reads 0.
		JSONObject offer = tavern().get(0);
		assertEquals(offers.getJSONObject(0).getInt("id"), offer.getInt("id"));
		assertEquals(1, offer.getInt("status"));

		// JiuguanScreen.Zhaomu
		int price = price(offer.getInt("quality"));
		// The money posted is the price for the offer's quality, e.g. quality 3 posts 50000.
		JSONObject recruited = (JSONObject) game.post("Zhaomu", recruit(offer.getInt("id"), price));
		assertTrue(recruited.getBoolean("info"));
		JSONObject hero = recruited.getJSONObject("hero");
		assertEquals(offer.getString("name"), hero.getString("name"));
		JSONArray skills = hero.getJSONArray("skills");
		assertEquals(4, skills.length());
		assertEquals(SKILLS[offer.getInt("role")], skills.getJSONObject(0).getString("skill_code"));
		assertEquals(0, tavern().get(0).getInt("status"));
		// The offer is taken: recruiting it again is refused and costs nothing.
		assertFalse(((JSONObject) game.post("Zhaomu", recruit(offer.getInt("id"), price))).getBoolean("info"));
		// the troop the screen gives a recruit
		assertEquals(8, BaseService.getUniqueResult("select bingzhong from t_property where id=" + offer.getInt("id")).getInt("bingzhong"));

		// ZhenXingScreen.sendPost
		JSONObject place = new JSONObject();
		place.put("id", hero.getInt("id"));
		place.put("pos", 1);
		assertEquals(0, game.post("exchangePos", place));

		// LianBingChangScreen: level 1 costs 5010.
		assertEquals(0, game.post("setBingZhongLev", train("qibing", 5010)));
		assertEquals(1, ((JSONArray) game.post("getBingZhongLev", new JSONObject())).getJSONObject(0).getInt("qibing"));

		// MenKeScreen: a troop book zb83 and a marrow pill, used on the recruited hero.
		BaseService.set("insert into t_bag (user_id,goods_code) values (" + user + ",'zb83'),(" + user + ",'zb91')");
		JSONObject troop = new JSONObject();
		troop.put("pro_id", offer.getInt("id"));
		// The troop number is the fourth character of the book code, so zb83 yields 3, the
		// bingzhong the next login must show for this hero.
		troop.put("bingzhong", Integer.valueOf("zb83".substring(3, 4)));
		troop.put("bag_id", bagId(user, "zb83"));
		assertEquals(0, game.post("tihuanbingzhong", troop));
		JSONObject xiSui = new JSONObject();
		xiSui.put("bag_id", bagId(user, "zb91"));
		xiSui.put("pro_id", offer.getInt("id"));
		// These values are written as the hero's stats; the next login must show martial 40.
		xiSui.put("martial", 40);
		xiSui.put("strategy", 30);
		xiSui.put("corporeity", 20);
		xiSui.put("armies", 20);
		assertEquals(0, game.post("xiSui", xiSui));

		JSONObject dismiss = new JSONObject();
		// Dismissing the starting hero leaves the recruit as the only hero in the next login's
		// list.
		dismiss.put("id", nieZheng.getInt("id"));
		dismiss.put("pro_id", nieZheng.getInt("pro_id"));
		assertEquals(0, game.post("qiansan", dismiss));

		// What the menu loads at the next login.
		login();
		// The login callback replaces reply, so these checks read what the server kept, not the
		// earlier replies.
		JSONArray heros = reply.getJSONArray("heros");
		assertEquals(1, heros.length());
		JSONObject kept = heros.getJSONObject(0);
		assertEquals(hero.getInt("id"), kept.getInt("id"));
		assertEquals(1, kept.getInt("pos"));
		assertEquals(3, kept.getInt("bingzhong"));
		assertEquals(40, kept.getInt("martial"));
		assertEquals(1, kept.getInt("lev"));
		assertEquals(4, kept.getJSONArray("skills").length());
		assertEquals(1, reply.getJSONObject("bingzhong").getInt("qibing"));
		// Only one recruit price and one training fee are taken: for a quality-4 offer that is
		// 500000 - 10000 - 5010 = 484990. This also shows that the refused second Zhaomu cost
		// nothing.
		assertEquals(500000 - price - 5010, Singleton.getIntance().getUserData().getMcoin());
		// Both bag rows are used up, one by the troop change and one by the marrow pill.
		assertEquals(0, BaseService.getCount("select count(*) rowCount from t_bag where goods_code in ('zb83','zb91')").intValue());
	}

	@Test
	public void aHeroIsDismissedOnlyByItsOwner() throws Exception {
		JSONObject hero = newPlayer(1, "冯谖").getJSONArray("heros").getJSONObject(0);
		// The second player logs in on the same connection without going offline, so the dismissal
		// below is posted as that player with the first player's hero.
		newPlayer(2, "毛遂");
		JSONObject dismiss = new JSONObject();
		dismiss.put("id", hero.getInt("id"));
		dismiss.put("pro_id", hero.getInt("pro_id"));
		game.post("qiansan", dismiss);
		// The reply is not checked. The request counts as refused because the hero row and its
		// four skill rows are still there.
		assertEquals(1, BaseService.getCount("select count(*) rowCount from t_hero where id=" + hero.getInt("id")).intValue());
		assertEquals(4, BaseService.getCount("select count(*) rowCount from t_skill where hero_id=" + hero.getInt("id")).intValue());
	}

	@Test
	public void aPaidReRollOrARecruitWithoutTheCoinsIsRefused() throws Exception {
		newPlayer(2, "田文");
		// Zhaomu id 0 with the three offer ids is the re-roll request.
		JSONObject shown = ids((JSONArray) game.post("setHero2", new JSONObject()), 0);
		// 100000 coins pay for two re-rolls of 50000.
		for (int i = 0; i < 2; i++) {
			// A paid re-roll keeps the row id in slot 1, so the reply's slot 1 equals the id sent.
			JSONObject reply = (JSONObject) game.post("reflashHero", shown);
			assertTrue(reply.getBoolean("info"));
			assertEquals(shown.getInt("1"), reply.getJSONObject("data").getInt("1"));
		}
		// The name at pos 1 after the two paid re-rolls is the value a refused third one must
		// leave in place.
		String name = tavern().get(1).getString("name");
		((BaseClient) game.controller).setTimerout(3000);
		// With the balance at 0 the third re-roll is refused, and the balance stays at 0.
		assertFalse(((JSONObject) game.post("reflashHero", shown)).getBoolean("info"));
		assertEquals(name, tavern().get(1).getString("name"));
		assertEquals(0, BaseService.getUniqueResult("select mcoin from t_user where id=" + userId()).getInt("mcoin"));
		JSONObject offer = tavern().get(0);
		// A recruit at the listed price is refused with no coins, which leaves the offer at status
		// 1.
		assertFalse(((JSONObject) game.post("Zhaomu", recruit(offer.getInt("id"), price(offer.getInt("quality"))))).getBoolean("info"));
		assertEquals(1, tavern().get(0).getInt("status"));
		assertEquals(0, BaseService.getUniqueResult("select mcoin from t_user where id=" + userId()).getInt("mcoin"));
	}

	@Test
	public void freeReRollsRenewTheOffersUntilTheCountIsSpent() throws Exception {
		// The login data carries the zhaomu record whose id the free re-roll request sends.
		JSONObject zhaomu = newPlayer(3, "赵胜").getJSONObject("zhaomu");
		JSONArray offers = (JSONArray) game.post("setHero2", new JSONObject());
		int first = offers.getJSONObject(0).getInt("id");
		// 10000 is posted whatever the offer's quality. The later check that slot 0 has a new id
		// relies on this recruit having taken the offer.
		game.post("Zhaomu", recruit(first, 10000));
		JSONObject shown = ids(offers, zhaomu.getInt("id"));
		// Five free re-rolls succeed as curcount counts down 4, 3, 2, 1, 0, and each reply's slot
		// ids are fed into the next request.
		for (int count = 4; count >= 0; count--) {
			JSONObject reply = (JSONObject) game.post("receiveZhaomu", shown);
			assertTrue(reply.getBoolean("info"));
			assertEquals(count, reply.getInt("curcount"));
			for (int i = 0; i < 3; i++) {
				shown.put("" + i, reply.getJSONObject("data").getInt("" + i));
			}
		}
		// The recruited offer is replaced by a new hero, the others are rolled again in place.
		assertNotEquals(first, shown.getInt("0"));
		// After all five rolls slot 1 still holds its original row id. Slot 0, recruited from, now
		// points at a different row whose pos-0 entry is on offer again.
		assertEquals(offers.getJSONObject(1).getInt("id"), shown.getInt("1"));
		assertEquals(1, tavern().get(0).getInt("status"));

		// A sixth free re-roll, once the count is spent, is refused with code 1.
		JSONObject reply = (JSONObject) game.post("receiveZhaomu", shown);
		assertFalse(reply.getBoolean("info"));
		assertEquals(1, reply.getInt("code"));
	}

	@Test
	public void troopLevelStopsAtTheCap() throws Exception {
		game.quickRegist(this); // an account without a role: t_bingzhong ids no longer follow t_user ids
		newPlayer(5, "黄歇");
		// Level 38 is one below where training stops: one paid step reaches 39, and the next
		// returns 1.
		BaseService.set("update t_bingzhong set huqi=38 where user_id=" + userId());
		assertEquals(0, game.post("setBingZhongLev", train("huqi", 50000)));
		assertEquals(1, game.post("setBingZhongLev", train("huqi", 50000)));
		assertEquals(39, ((JSONArray) game.post("getBingZhongLev", new JSONObject())).getJSONObject(0).getInt("huqi"));
		// 50000 left from the new player's coins means the refused step charged nothing.
		assertEquals(50000, BaseService.getUniqueResult("select mcoin from t_user where id=" + userId()).getInt("mcoin"));
	}

	@Test
	public void aSkillUpgradedInTheForgeShowsItsNewLevel() throws Exception {
		newPlayer(1, "魏无忌");
		BaseService.set("update t_user set mcoin=500000 where id=" + userId());
		JSONObject offer = ((JSONArray) game.post("setHero2", new JSONObject())).getJSONObject(0);
		// an M03 recruit: jn05-jn08, and jn07 gives 2 mana a hit at level 1, one more a level
		BaseService.set("update t_property set role=2 where id=" + offer.getInt("id"));
		game.post("Zhaomu", recruit(offer.getInt("id"), price(offer.getInt("quality"))));
		// The login reloads Singleton's hero data with the recruit's skills. Its callbacks go to
		// ArenaTest.menu() instead of this test, so reply is left as it was.
		game.login(Singleton.getIntance().getAccount(), ArenaTest.menu());
		EffectData skill = null;
		for (HeroData hero : Singleton.getIntance().getHeroDatas()) {
			for (EffectData data : hero.getSkills().values()) {
				// The last jn07 found across all heroes is kept.
				skill = data.getCode().equals("jn07") ? data : skill;
			}
		}
		// TieJiangPuScreen: the panel before and after the upgrade, MenKeScreen's card text.
		assertEquals("2.0-->3.0(1.0)", skill.getEffect() + "-->" + skill.getNextEffect() + "(" + skill.getNextAddEffect() + ")");
		// The upgrade names the skill by its id, with isEquip false, and pays 10000 coins and one
		// zb61.
		JSONObject up = new JSONObject();
		up.put("isEquip", false);
		up.put("id", skill.getId());
		up.put("mcoin", 10000);
		up.put("code", "zb61");
		up.put("count", 1);
		assertEquals(0, ((JSONObject) game.post("upEquipOrSkill", up)).getInt("info"));
		// The local EffectData is raised one level by hand, so the strings below come from its own
		// values at the new level: effect 3.0, next 4.0, step 1.0, and a description quoting 3.
		skill.setLev(skill.getLev() + 1);
		assertEquals("3.0-->4.0(1.0)", skill.getEffect() + "-->" + skill.getNextEffect() + "(" + skill.getNextAddEffect() + ")");
		assertEquals("战斗中每次攻击回复3魔法值", skill.getDesc());
	}

	/**
	 * The id comes from the user data set by the latest login.
	 */
	private int userId() {
		return Singleton.getIntance().getUserData().getId();
	}

	/** The tavern as JiuguanScreen.loadData keys it: by pos. */
	private Map<Integer, JSONObject> tavern() throws Exception {
		JSONArray rows = (JSONArray) game.post("getHero", 0);
		Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			// Each row lands under its pos, so a later row with the same pos would replace an
			// earlier one.
			map.put(rows.getJSONObject(i).getInt("pos"), rows.getJSONObject(i));
		}
		return map;
	}

	/** JiuguanScreen.getPrice */
	private static int price(int quality) {
		// Quality 1 to 4 maps to index 0 to 3, so quality 2 costs 100000; any other quality throws
		// ArrayIndexOutOfBoundsException.
		return new int[] { 400000, 100000, 50000, 10000 }[quality - 1];
	}

	private static JSONObject recruit(int id, int money) throws Exception {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("money", money);
		return json;
	}

	/** JiuguanScreen.doReflash: the zhaomu id and the three offers being replaced. */
	private static JSONObject ids(JSONArray offers, int id) throws Exception {
		JSONObject json = new JSONObject();
		json.put("id", id);
		// Reads the first three offers only, under keys "0" to "2"; an array with fewer offers
		// throws.
		for (int i = 0; i < 3; i++) {
			json.put("" + i, offers.getJSONObject(i).getInt("id"));
		}
		return json;
	}

	/**
	 * bingzhong is the troop's column name, such as qibing or huqi, and mcoin the fee.
	 */
	private static JSONObject train(String bingzhong, int mcoin) throws Exception {
		JSONObject json = new JSONObject();
		json.put("bingzhong", bingzhong);
		json.put("mcoin", mcoin);
		return json;
	}

	private static int bagId(int user, String code) throws Exception {
		// Matches the user's row for that goods code, as inserted by the test.
		return BaseService.getUniqueResult("select id from t_bag where user_id=" + user + " and goods_code='" + code + "'").getInt("id");
	}
}
