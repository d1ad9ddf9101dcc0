package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.services.BaseService;

import org.junit.Test;

/** Job 10: the quiz (DatiDialog). */
public class QuizTest extends GameTest {

	@Test
	public void aPlayerAnswersTheQuizAndIsPaid() throws Exception {
		int id = newPlayer(1, "答题者").getJSONObject("user").getInt("id");
		// dati is 1 while a sitting is available; after it is used, the next login reports 0.
		assertEquals(1, reply.getInt("dati"));
		JSONObject before = user(id);

		// DatiDialog.loadData; the player picks the option named by "answer" (A..D) each time.
		JSONArray questions = (JSONArray) game.post("dati", 0);
		assertEquals(10, questions.length());
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			// The answer letter selects the option key, such as "optA".
			String answer = "opt" + q.getString("answer");
			assertTrue(q.getString("title"), q.has(answer) && q.getString(answer).length() > 0);
		}
		// DatiDialog.showDivision2 and lingjiang: all ten right pays 50000 and a troop book.
		JSONObject paid = (JSONObject) game.post("datiOver", new JSONObject("{type:0,money:50000,bingfu:3}"));
		assertEquals(0, paid.getInt("info"));
		assertEquals("zb84", paid.getJSONObject("bag").getString("goods_code"));
		assertEquals(before.getInt("mcoin") + 50000, user(id).getInt("mcoin"));
		// The sitting is paid once: the same claim again gets nothing.
		assertEquals(1, ((JSONObject) game.post("datiOver", new JSONObject("{type:0,money:50000,bingfu:3}"))).getInt("info"));
		assertEquals(before.getInt("mcoin") + 50000, user(id).getInt("mcoin"));

		login();
		assertEquals("the sitting is used", 0, reply.getInt("dati"));
	}

	@Test
	public void noAttemptLeftUntilOneIsBoughtWithGold() throws Exception {
		int id = newPlayer(2, "再答者").getJSONObject("user").getInt("id");
		game.post("dati", 0);
		// Once the sitting is used, the questions come back empty.
		assertEquals(0, ((JSONArray) game.post("dati", 0)).length());

		// DatiDialog's addCount: 5 gold for one more sitting.
		int hcoin = user(id).getInt("hcoin");
		assertEquals(Boolean.TRUE, game.post("addCount", 0));
		assertEquals(hcoin - 5, user(id).getInt("hcoin"));
		assertEquals(10, ((JSONArray) game.post("dati", 0)).length());

		// DatiDialog's yuanbao: 2 gold answers the current question.
		assertEquals(Boolean.TRUE, game.post("money", new JSONObject("{type:1,money:-2}")));
		assertEquals(hcoin - 7, user(id).getInt("hcoin"));
		// It only spends: an amount to add is refused.
		assertEquals(Boolean.FALSE, game.post("money", new JSONObject("{type:1,money:1000}")));
		assertEquals(hcoin - 7, user(id).getInt("hcoin"));

		// With 4 gold left (the dialog's count of it may be older) no sitting is sold.
		BaseService.set("update t_user set hcoin=4 where id=" + id);
		assertEquals(Boolean.FALSE, game.post("addCount", 0));
		assertEquals(4, user(id).getInt("hcoin"));
		assertEquals(0, ((JSONArray) game.post("dati", 0)).length());
	}

	private static JSONObject user(int id) {
		return BaseService.getUniqueResult("select mcoin,hcoin from t_user where id=" + id);
	}
}
