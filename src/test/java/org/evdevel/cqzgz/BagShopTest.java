/*
 * Sends bag, shop and forge requests through game.post, shaped as the screens build them, then
 * checks the replies and reads the t_bag and t_user rows directly through BaseService. buy and use
 * build requests; bagIds, counts, bagRow and user read the state back. user finds its row by the
 * loginname in the inherited reply, so it reads whichever player that reply names. The tests cover
 * paying in either coin, stacks of twenty, potion stamina, and leaving another player's rows
 * alone.
 */
package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.services.BaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Job 4: bag, shop and forge. */
public class BagShopTest extends GameTest {

	@Test
	public void buyEquipUpgradeAndDrop() throws Exception {
		int heroId = newPlayer(1, "甲").getJSONArray("heros").getJSONObject(0).getInt("id");
		int mcoin = user("mcoin");

		// ShopScreen through ShopBuyDialog: two weapons (they never stack) and three stamina potions.
		JSONArray weapons = buy("zb12", 1, 2, 2000, 0).getJSONArray("datas");
		// Two weapons come back as two rows in datas, because they never share a row.
		assertEquals(2, weapons.size());
		buy("zb51", 5, 3, 1500, 0);
		// The money field is the total the client asks to pay: 2000 for the weapons plus 1500 for
		// the potions makes 3500.
		assertEquals(mcoin - 3500, user("mcoin"));
		int weapon = weapons.getJSONObject(0).getInt("id");
		int potions = bagIds("zb51").get(0);
		assertEquals(2, bagIds("zb12").size());
		assertEquals(3, bagRow(potions).getInt("count"));

		// MenKeScreen puts the first weapon on the hero, who wears nothing yet.
		JSONObject equip = new JSONObject();
		equip.put("oldId", 0);
		equip.put("oldHero_id", heroId);
		equip.put("newId", weapon);
		// An oldId of 0 means nothing is taken off the hero; the reply 0 is the success code.
		assertEquals(0, game.post("exchangeEquip", equip));
		assertFalse(bagIds("zb12").contains(weapon));
		// The equipped weapon leaves the bag listing but keeps its t_bag row, now carrying the
		// hero's id.
		assertEquals(heroId, bagRow(weapon).getInt("hero_id"));

		// TieJiangPuScreen: level 1 needs one zb71 (the player starts with ten).
		JSONObject up = new JSONObject();
		up.put("isEquip", true);
		up.put("id", weapon);
		// The fee sent here is the 1150 that the check further down subtracts from the balance.
		up.put("mcoin", 1150);
		up.put("code", "zb71");
		up.put("count", 1);
		JSONObject upped = (JSONObject) game.post("upEquipOrSkill", up);
		assertEquals(0, upped.getInt("info"));
		// The reply's array holds the remaining zb71 stack: ten minus the one spent leaves 9.
		assertEquals(9, upped.getJSONArray("array").getJSONObject(0).getInt("count"));
		assertEquals(2, bagRow(weapon).getInt("goods_lev"));
		assertEquals(mcoin - 3500 - 1150, user("mcoin"));

		// BagScreen drops one potion of the three.
		JSONObject drop = new JSONObject();
		drop.put("bag_id", potions);
		drop.put("isDelete", false);
		assertEquals(0, ((JSONObject) game.post("deleteBag", drop)).getInt("mess"));
		assertEquals(2, bagRow(potions).getInt("count"));
	}

	@Test
	public void tooFewCoinsBuyNothingAndTheExactBalanceBuys() throws Exception {
		newPlayer(2, "乙");
		int mcoin = user("mcoin");
		// One coin more than the mcoin balance is refused with mess 1. The second buy asks 101
		// hcoin against the 100 checked below and is refused the same way.
		assertEquals(1, buy("zb12", 1, 1, mcoin + 1, 0).getInt("mess"));
		assertEquals(1, buy("zb51", 5, 1, 101, 1).getInt("mess"));
		assertTrue(bagIds("zb12").isEmpty());
		assertTrue(bagIds("zb51").isEmpty());
		assertEquals(mcoin, user("mcoin"));
		assertEquals(100, user("hcoin"));

		// Paying exactly the balance succeeds and leaves mcoin at 0.
		assertEquals(0, buy("zb12", 1, 1, mcoin, 0).getInt("mess"));
		assertEquals(0, user("mcoin"));
		assertEquals(1, bagIds("zb12").size());
	}

	@Test
	public void stacksHoldTwentyAtMost() throws Exception {
		newPlayer(3, "丙");
		buy("zb51", 5, 20, 0, 0);
		assertEquals("[20]", counts("zb51"));
		buy("zb51", 5, 5, 0, 0);
		assertEquals("[5, 20]", counts("zb51"));
		buy("zb51", 5, 40, 0, 0);
		// The 40 arrive as two new full rows, while the row of 5 stays at 5.
		assertEquals("[5, 20, 20, 20]", counts("zb51"));
	}

	@Test
	public void aBuyFillsOnlyTheLastPartFilledStack() throws Exception {
		newPlayer(3, "庚");
		buy("zb51", 5, 21, 0, 0);
		int full = bagIds("zb51").get(0);
		assertEquals(20, bagRow(full).getInt("count"));
		// Using one potion from the full stack leaves 19 there and the 1 from the first buy in its
		// own row.
		game.post("useEquip", use(full, false));
		assertEquals("[1, 19]", counts("zb51"));
		buy("zb51", 5, 3, 0, 0);
		// The 3 go onto the row of 1, making 4, and the row of 19 is untouched.
		assertEquals("[4, 19]", counts("zb51"));
		buy("zb51", 5, 17, 0, 0);
		// The 4, 19 and 17 add up to 40, held as two rows of twenty.
		assertEquals("[20, 20]", counts("zb51"));
	}

	@Test
	public void aPotionRestoresFiftyStaminaUpToTwoHundred() throws Exception {
		newPlayer(0, "丁");
		buy("zb51", 5, 2, 0, 0);
		int potions = bagIds("zb51").get(0);
		for (int i = 0; i < 11; i++) {
			game.post("jianTiLi", new JSONObject());
		}
		// Eleven jianTiLi calls leave 145 stamina. One potion then adds 50 to reach 195, and the
		// second is capped at 200.
		assertEquals(145, user("tili"));
		assertEquals(0, game.post("useEquip", use(potions, false)));
		assertEquals(195, user("tili"));
		// With isDelete true the last potion's row is removed, so no zb51 row remains.
		assertEquals(0, game.post("useEquip", use(potions, true)));
		assertEquals(200, user("tili"));
		assertTrue(bagIds("zb51").isEmpty());
	}

	@Test
	public void anotherPlayersItemsAreNotInTheBagNorSpentNorDropped() throws Exception {
		newPlayer(1, "戊");
		int mine = buy("zb12", 1, 1, 0, 0).getJSONArray("datas").getJSONObject(0).getInt("id");
		// The first player's zb71 row, which the second player later tries to use.
		int myIron = bagIds("zb71").get(0);
		int heroId = newPlayer(2, "己").getJSONArray("heros").getJSONObject(0).getInt("id");
		assertTrue(bagIds("zb12").isEmpty());

		int weapon = bagIds("zb11").get(0);
		JSONObject equip = new JSONObject();
		equip.put("oldId", 0);
		equip.put("oldHero_id", heroId);
		equip.put("newId", weapon);
		game.post("exchangeEquip", equip);
		JSONObject up = new JSONObject();
		up.put("isEquip", true);
		up.put("id", weapon);
		up.put("mcoin", 0);
		up.put("code", "zb71");
		up.put("count", 10);
		assertEquals(0, ((JSONObject) game.post("upEquipOrSkill", up)).getInt("info"));
		// The second player's ten zb71 are spent, so any zb71 still listed would have to belong to
		// the first player.
		assertTrue(bagIds("zb71").isEmpty());
		// Bag.updateBag and Bag.useEquip with the first player's rows.
		JSONObject drop = new JSONObject();
		drop.put("bag_id", mine);
		drop.put("isDelete", true);
		game.post("deleteBag", drop);
		game.post("useEquip", use(myIron, false));
		// Neither the drop nor the use touched the first player's rows: the ten zb71 and the one
		// weapon remain.
		assertEquals(10, bagRow(myIron).getInt("count"));
		assertEquals(1, bagRow(mine).getInt("count"));
		// MenKeScreen's exchangeEquip with the first player's weapon.
		equip.put("newId", mine);
		game.post("exchangeEquip", equip);
		// The first player's weapon is not put on the second player's hero, so its hero_id stays
		// empty.
		assertEquals("", bagRow(mine).getString("hero_id"));
	}

	/** Shop.buyItem's request: type 0 pays in mcoin, 1 in hcoin. */
	private JSONObject buy(String code, int equipType, int count, int money, int type) throws Exception {
		JSONObject param = new JSONObject();
		param.put("goods_code", code);
		param.put("goods_count", count);
		param.put("money", money);
		param.put("type", type);
		param.put("equipType", equipType);
		return (JSONObject) game.post("buyItem", param);
	}

	/** Bag.useEquip's request for a stamina potion. */
	private JSONObject use(int bagId, boolean isDelete) throws Exception {
		JSONObject param = new JSONObject();
		param.put("type", 5);
		param.put("bag_id", bagId);
		param.put("isDelete", isDelete);
		return param;
	}

	/** The ids of the rows with this code in the reply to getBag, as Bag.getBag gets it. */
	private List<Integer> bagIds(String code) throws Exception {
		JSONArray bag = (JSONArray) game.post("getBag", new JSONObject());
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < bag.size(); i++) {
			if (bag.getJSONObject(i).getString("goods_code").equals(code)) {
				ids.add(bag.getJSONObject(i).getInt("id"));
			}
		}
		return ids;
	}

	private String counts(String code) throws Exception {
		List<Integer> counts = new ArrayList<Integer>();
		for (int id : bagIds(code)) {
			counts.add(bagRow(id).getInt("count"));
		}
		// Sorting makes the result independent of the order of rows in the getBag reply.
		Collections.sort(counts);
		return counts.toString();
	}

	private JSONObject bagRow(int id) {
		return BaseService.getUniqueResult("select * from t_bag where id=" + id);
	}

	private int user(String column) throws Exception {
		return BaseService.getUniqueResult("select * from t_user where loginname='" + reply.getJSONObject("user").getString("loginname") + "'").getInt(column);
	}
}
