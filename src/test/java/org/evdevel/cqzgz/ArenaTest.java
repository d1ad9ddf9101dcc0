package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.services.BaseService;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.entity.RankReward;
import org.evdevel.cqzgz.screens.MenuScreen;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;
import org.junit.Test;

/** Job 7: the arena and the rankings. */
public class ArenaTest extends GameTest {

	@Test
	public void twoPlayersMeetInTheArenaAndTheLeaderboardListsThem() throws Exception {
		// The first player holds rank 1 and the second rank 2; the quick registration keeps their
		// t_user and t_rank ids apart.
		int first = twoPlayers();
		int second = Singleton.getIntance().getUserData().getId();
		RankReward rankReward = game.getItem("rankreward", RankReward.class);
		assertEquals(2, rankReward.getRank());
		assertEquals(1, rankReward.getStatus());

		// LeiTaiScreen: the second player's rank, attempts, the first place and the rows to challenge.
		JSONObject leitai = (JSONObject) game.post("leitai", 0);
		// Rank 2 behind the first player, who registered first.
		assertEquals(2, leitai.getInt("rank"));
		// Ten attempts to start with; each challenge spends one.
		assertEquals(10, leitai.getInt("cishu"));
		assertEquals("项羽", leitai.getJSONObject("frist").getString("nickname"));
		JSONArray roles = leitai.getJSONArray("roles");
		assertEquals(2, roles.length());
		JSONObject enemy = roles.getJSONObject(1);
		assertEquals(first, enemy.getInt("id"));
		// Set before the fight result is sent, which reports it as user_rank.
		cqzgTools.user_rank = leitai.getInt("rank");

		assertEquals("聂政", challenge(enemy.getInt("id")).get(0).getName());
		cqzgTools.enemy_id = enemy.getInt("id");
		cqzgTools.enemy_rank = enemy.getInt("rank");

		// PkFightScreen (cqzgTools.leitai) is won: FightScreen.sendInfo, then the stored rank moves.
		JSONObject over = new JSONObject();
		over.put("type", cqzgTools.leitai);
		over.put("isSuccess", true);
		over.put("exp", 0);
		over.put("mcoin", 1000);
		over.put("enemy_id", cqzgTools.enemy_id);
		over.put("enemy_rank", cqzgTools.enemy_rank);
		over.put("user_rank", cqzgTools.user_rank);
		assertEquals(0, ((JSONObject) game.post("frightOver", over)).getInt("info"));
		// getItem returns the object read at the start, so the check of rank 1 below sees this
		// change.
		game.getItem("rankreward", RankReward.class).setRank(cqzgTools.enemy_rank);

		leitai = (JSONObject) game.post("leitai", 0);
		assertEquals(1, leitai.getInt("rank"));
		assertEquals(1, rankReward.getRank());
		// 10 − 1: the challenge above spent one attempt, and the win gives none back.
		assertEquals(9, leitai.getInt("cishu"));
		assertEquals("刘邦", leitai.getJSONObject("frist").getString("nickname"));
		// The two players swap places: the loser moves down to the winner's old rank.
		assertEquals(2, BaseService.getUniqueResult("select rank from t_rank where user_id=" + first).getInt("rank"));
		// 100000 to start plus the 1000 mcoin of the win.
		assertEquals(101000, BaseService.getUniqueResult("select mcoin from t_user where id=" + second).getInt("mcoin"));

		// PaihangScreen's three lists.
		JSONObject paihang = (JSONObject) game.post("paihang", 0);
		for (String list : new String[] { "rank", "xiaofei", "zhanli" }) {
			String names = paihang.getJSONArray(list).toString();
			assertTrue(list, names.contains("项羽") && names.contains("刘邦"));
		}
	}

	@Test
	public void theDailyRankRewardIsPaidOnce() throws Exception {
		newPlayer(3, "韩信");
		int id = Singleton.getIntance().getUserData().getId();
		assertEquals(true, game.post("rankReward", Datas.raward[0]));
		assertEquals(false, game.post("rankReward", Datas.raward[0]));
		assertEquals(100000 + Datas.raward[0], BaseService.getUniqueResult("select mcoin from t_user where id=" + id).getInt("mcoin"));
	}

	@Test
	public void theRankRewardIsTheTierOfTheRankHeldWhenItIsClaimed() throws Exception {
		newPlayer(3, "韩信");
		int id = Singleton.getIntance().getUserData().getId();
		// RankDialog shows the first tier from the rank of the login; since then, players on other
		// phones have passed this one, down to fourth.
		BaseService.set("update t_rank set rank=4 where user_id=" + id);
		// The reward asks for tier 0, yet rank 4 pays raward[2]: the server goes by the rank
		// stored now.
		assertEquals(true, game.post("rankReward", Datas.raward[0]));
		assertEquals(100000 + Datas.raward[2], BaseService.getUniqueResult("select mcoin from t_user where id=" + id).getInt("mcoin"));
	}

	@Test
	public void noChallengeWithoutAttemptsUntilMoreAreBought() throws Exception {
		int first = twoPlayers();
		int second = Singleton.getIntance().getUserData().getId();
		// Ten challenges spend all ten attempts.
		for (int i = 0; i < 10; i++) {
			challenge(first);
		}
		assertEquals(0, ((JSONObject) game.post("leitai", 0)).getInt("cishu"));
		// ZengjiaDialog buys two for 2000 copper.
		JSONObject buy = new JSONObject();
		buy.put("type", 0);
		// The cost goes as a negative amount: 100000 − 2000 = 98000 below.
		buy.put("money", -2000);
		buy.put("cishu", 2);
		buy.put("type2", 0);
		assertEquals(true, game.post("addCishu", buy));
		assertEquals(2, ((JSONObject) game.post("leitai", 0)).getInt("cishu"));
		assertEquals(98000, BaseService.getUniqueResult("select mcoin from t_user where id=" + second).getInt("mcoin"));
	}

	/**
	 * A first player, gone offline as MenuDialog does, and a second one logged in on the same
	 * connection through MenuScreen; returns the first one's id. A quick registration that never
	 * chose a role comes before them, so their t_user and t_rank ids differ.
	 */
	private int twoPlayers() throws Exception {
		game.quickRegist(this);
		newPlayer(1, "项羽");
		int first = Singleton.getIntance().getUserData().getId();
		offline(first);
		newPlayer(2, "刘邦");
		offline(Singleton.getIntance().getUserData().getId());
		game.login(Singleton.getIntance().getAccount(), menu());
		game.tick(0);
		return first;
	}

	/** LeiTaiScreen's challenge: the opponent's heroes through cqzgTools, filled when it returns. */
	private ArrayList<HeroData> challenge(int enemy) throws Exception {
		return cqzgTools.getChuZhanHero(enemy, 1);
	}

	/** The menu as the login's listener, without building its stage (that draws). */
	static MenuScreen menu() throws Exception {
		Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Object unsafe = field.get(null);
		// allocateInstance runs no constructor, so no stage is built and every field stays null or
		// zero.
		return (MenuScreen) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, MenuScreen.class);
	}
}
