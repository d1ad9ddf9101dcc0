/*
 * Checks reward-tier claims and a billing top-up against the t_user coins of the claiming player.
 * claim posts what a tier's button sends, and user reads mcoin and hcoin for comparisons before
 * and after each call. GameInterface's pay result is set for the paid purchase and reset after
 * each test, so the unpaid test sees a purchase that was not paid.
 */
package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import cn.cmgame.billing.api.GameInterface;

import com.evdevel.cqzgz.services.BaseService;

import org.evdevel.fhzh.MainActivity;
import org.junit.After;
import org.junit.Test;

/** Job 11: the reward dialogs, and topping up through billing. */
public class RewardsTest extends GameTest {

	@After
	public void unpaidAgain() {
		GameInterface.setPayResult(GameInterface.BILLING_RESULT_UNPAID);
	}

	@Test
	public void aPlayerClaimsALevelUpRewardTopsUpAndClaimsTheTopUpReward() throws Exception {
		// A second account, made first, whose coins must not move when the other player claims.
		int other = newPlayer(0, "旁观者").getJSONObject("user").getInt("id");
		int otherMcoin = user(other).getInt("mcoin");
		JSONObject data = newPlayer(1, "领奖者");
		int id = data.getJSONObject("user").getInt("id");
		JSONObject before = user(id);

		// LevUpRewardDialog offers the first tier from level 10 on.
		BaseService.set("update t_user set lev=10 where id=" + id);
		// The tier id comes from the login data's levup object; lev_1 is claimed once the level is
		// 10.
		JSONObject levUp = claim("receiveLevUp", data.getJSONObject("levup").getInt("id"), "lev_1");
		assertEquals(0, levUp.getInt("code"));
		assertEquals(10000, levUp.getJSONObject("data").getInt("addmcoin"));

		// ChongZhiDialog's second item, 22 gold, bought as ShopScreen buys it.
		GameInterface.setPayResult(1);
		// Pay result 1 lets buyItem go through to the callback that adds the gold.
		try {
			((MainActivity) game.bridgeListener).buyItem("2", "002");
		} catch (NullPointerException noSkin) {
			// the callback's toast (充值成功) needs the skin that only a GL host loads
		}
		assertEquals("the 22 that MainActivity's callback adds", before.getInt("hcoin") + 22, user(id).getInt("hcoin"));

		// TopUpRewardDialog's first tier (the first top-up) is lev_0.
		JSONObject topUp = claim("receiveTopUp", data.getJSONObject("topup").getInt("id"), "lev_0");
		assertEquals(0, topUp.getInt("code"));
		assertEquals(10000, topUp.getJSONObject("data").getInt("addmcoin"));

		// Two tiers of 10000 each give before + 20000.
		assertEquals(before.getInt("mcoin") + 20000, user(id).getInt("mcoin"));
		assertEquals("only the claimant is paid", otherMcoin, user(other).getInt("mcoin"));
	}

	@Test
	public void eachRewardTierIsPaidOnce() throws Exception {
		JSONObject data = newPlayer(2, "重领者");
		int id = data.getJSONObject("user").getInt("id");
		int mcoin = user(id).getInt("mcoin");
		// Each row holds the request, the login-data key with the tier id and amounts, and the
		// prefix of the amount field, e.g. online_ + lev_1_reward = online_lev_1_reward.
		String[][] dialogs = { { "receiveOnline", "onlinetime", "online_" }, { "receiveTopUp", "topup", "top_up_" },
				{ "receiveLevUp", "levup", "lev_up_" }, { "receiveHold", "hold", "hold_" } };
		for (String[] dialog : dialogs) {
			JSONObject tiers = data.getJSONObject(dialog[1]);
			JSONObject first = claim(dialog[0], tiers.getInt("id"), "lev_1");
			assertEquals(dialog[0], 0, first.getInt("code"));
			assertEquals(dialog[0], tiers.getInt(dialog[2] + "lev_1_reward"), first.getJSONObject("data").getInt("addmcoin"));
			// Running total of what each dialog's first claim should pay.
			mcoin += tiers.getInt(dialog[2] + "lev_1_reward");

			// A repeat claim of the same tier returns code 1 with the text 已经领取 and pays nothing.
			JSONObject again = claim(dialog[0], tiers.getInt("id"), "lev_1");
			assertEquals(dialog[0], 1, again.getInt("code"));
			assertEquals("已经领取", again.getJSONObject("data").getString("info"));
		}
		// The balance is the start plus each tier's reward once.
		assertEquals(mcoin, user(id).getInt("mcoin"));
	}

	@Test
	public void anUnpaidPurchaseGrantsNothing() throws Exception {
		int id = newPlayer(3, "未付者").getJSONObject("user").getInt("id");
		int hcoin = user(id).getInt("hcoin");
		((MainActivity) game.bridgeListener).buyItem("2", "002");
		// No pay result is set here, so the purchase stays unpaid and hcoin is unchanged.
		assertEquals(hcoin, user(id).getInt("hcoin"));
	}

	/** What the reward dialogs post when a tier's button is clicked. */
	private JSONObject claim(String request, int id, String lev) throws Exception {
		// For id 7 and lev_1 the posted text is {id:7,lev:lev_1}.
		return (JSONObject) game.post(request, new JSONObject("{id:" + id + ",lev:" + lev + "}"));
	}

	private static JSONObject user(int id) {
		return BaseService.getUniqueResult("select mcoin,hcoin from t_user where id=" + id);
	}
}
