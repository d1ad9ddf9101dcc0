/*
 * Plays the mission flow over the game connection and checks the user row after it: accepting the
 * current mission, spending stamina on its stage, posting the battle result, handing the mission
 * in and claiming its reward. showMission loads the mission into the static cqzgTools.missionInfo
 * and the user's progress, and handIn posts from that static, so showMission must run before any
 * hand-in. The expected sums use a starting 100000 coins and 200 stamina, 300 coins from the first
 * stage and 700 from the mission.
 */
package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.services.BaseService;

import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;
import org.junit.Test;

/** Job 6: missions and the campaign. */
public class MissionsTest extends GameTest {

	@Test
	public void acceptWinAndClaimAMissionAfterSpendingStaminaOnItsStage() throws Exception {
		newPlayer(1, "韩信");
		UserData user = Singleton.getIntance().getUserData();
		showMission(user);
		// MissionDialog accepts it (level 1 is enough for mission 1).
		assertEquals(1, cqzgTools.missionInfo.getInt("mission_reslv"));
		// Accepting returns 0, and the local mission_status is set to 1 by hand to match.
		assertEquals(0, game.post("setMissionStatus", new JSONObject()));
		user.setMission_status(1);

		// MissionDialog opens ZhengZhanDialog on the mission's stage; entering it costs 5 stamina.
		cqzgTools.selectZhangJie = cqzgTools.getZhangJie();
		cqzgTools.selectGuaKa = cqzgTools.getGuanKa();
		// The stage row is the entry at selectGuaKa - 1 in the list for chapter selectZhangJie -
		// 1.
		JSONObject stage = game.bridgeListener.getJson("select * from t_checkpoint where chapter="
				+ (cqzgTools.selectZhangJie - 1)).getJSONObject(cqzgTools.selectGuaKa - 1);
		assertEquals(0, game.post("jianTiLi", new JSONObject()));

		// FightScreen.win sends the stage's reward with a zb61 drop, then, being the mission's stage,
		// hands the mission in as cqzgTools.tiJiaoMission does.
		assertEquals(cqzgTools.missionInfo.getInt("mission_guanka"), cqzgTools.selectZhangJie * 100 + cqzgTools.selectGuaKa);
		// mission_guanka packs chapter and stage as chapter * 100 + stage, e.g. 102 for stage 2 of
		// chapter 1, and the check above ties it to the stage entered. The reward text is exp,
		// then coins, separated by a comma.
		String[] reward = stage.getString("reward").split(",");
		JSONObject over = new JSONObject();
		over.put("type", cqzgTools.fuben);
		over.put("isSuccess", true);
		over.put("exp", Integer.valueOf(reward[0]));
		over.put("mcoin", Integer.valueOf(reward[1]));
		over.put("goodsArray", new JSONArray().put("zb61"));
		// The reply lists the bag, with the dropped zb61 first.
		JSONObject result = (JSONObject) game.post("frightOver", over);
		assertEquals(0, result.getInt("info"));
		assertEquals("zb61", result.getJSONArray("bag").getJSONObject(0).getString("goods_code"));
		assertEquals(0, handIn().getInt("info"));

		// TaskScreen lists the reward as waiting; MissionDialog claims it and moves on.
		JSONArray waiting = (JSONArray) game.post("getMissionReward", new JSONObject());
		assertEquals(1, waiting.length());
		assertEquals(1, waiting.getJSONObject(0).getInt("mission_id"));
		assertEquals(0, game.post("lingQuMissionReward", new JSONObject().put("mission_id", 1)));
		assertEquals(0, game.post("setNextMission", new JSONObject().put("mission_id", 1)));

		// Coins are 100000 plus 300 from the stage and 700 from the mission, and stamina is 200 -
		// 5 = 195.
		JSONObject row = BaseService.getUniqueResult("select * from t_user where id=" + user.getId());
		assertEquals(195, row.getInt("tili"));
		assertEquals(100000 + 300 + 700, row.getInt("mcoin"));
		// 50 + 450 exp: level 3 starts at 400.
		assertEquals(3, row.getInt("lev"));
		assertEquals(100, row.getInt("exp"));
		assertEquals(2, row.getInt("mission_id"));
		assertEquals(1, row.getInt("mission_status"));
		assertEquals(0, ((JSONArray) game.post("getMissionReward", new JSONObject())).length());
	}

	@Test
	public void noStageWithoutStamina() throws Exception {
		newPlayer(2, "白起");
		// Forty entries at 5 stamina each spend all 200; the forty-first returns 1 and leaves
		// stamina at 0.
		for (int i = 0; i < 40; i++) {
			assertEquals(0, game.post("jianTiLi", new JSONObject()));
		}
		assertEquals(1, game.post("jianTiLi", new JSONObject()));
		int id = Singleton.getIntance().getUserData().getId();
		assertEquals(0, BaseService.getUniqueResult("select tili from t_user where id=" + id).getInt("tili"));
	}

	@Test
	public void aMissionRewardIsPaidOnce() throws Exception {
		newPlayer(0, "廉颇");
		UserData user = Singleton.getIntance().getUserData();
		showMission(user);
		game.post("setMissionStatus", new JSONObject());
		// Handing in twice still leaves a single waiting reward.
		handIn();
		handIn();
		assertEquals(1, ((JSONArray) game.post("getMissionReward", new JSONObject())).length());
		assertEquals(0, game.post("lingQuMissionReward", new JSONObject().put("mission_id", 1)));
		// A second claim of the same mission returns 1.
		assertEquals(1, game.post("lingQuMissionReward", new JSONObject().put("mission_id", 1)));
		// A hand-in after the claim does not bring the reward back.
		handIn();
		assertEquals(0, ((JSONArray) game.post("getMissionReward", new JSONObject())).length());
		// Only one payment of 700 reached the balance.
		assertEquals(100000 + 700, BaseService.getUniqueResult("select mcoin from t_user where id=" + user.getId()).getInt("mcoin"));

		// Mission 41 gives a marrow pill once.
		BaseService.set("update t_user set mission_id=41,mission_status=1 where id=" + user.getId());
		// The local mission id is changed to match the row, so showMission reads mission 41.
		user.setMission_id(41);
		showMission(user);
		// Only the first hand-in of mission 41 carries xisuidan.
		assertTrue(handIn().has("xisuidan"));
		assertFalse(handIn().has("xisuidan"));
	}

	/** HomeScreen's MissionGroup: the player's mission from zieckey.db, and the progress it carries. */
	private void showMission(UserData user) throws Exception {
		// Takes the first row for the user's mission id, and its stage code becomes the user's
		// progress.
		cqzgTools.missionInfo = game.bridgeListener.getJson("select * from mission where mission_id="
				+ user.getMission_id()).getJSONObject(0);
		user.setProgress(cqzgTools.missionInfo.getInt("mission_guanka"));
	}

	/** cqzgTools.tiJiaoMission. */
	private JSONObject handIn() throws Exception {
		// The amounts are those of the mission the last showMission loaded.
		JSONObject info = new JSONObject();
		info.put("mission_mcoin", cqzgTools.missionInfo.getInt("mission_mcoin"));
		info.put("mission_exp", cqzgTools.missionInfo.getInt("mission_exp"));
		info.put("mission_id", cqzgTools.missionInfo.getInt("mission_id"));
		return (JSONObject) game.post("setMissionComplete", info);
	}
}
