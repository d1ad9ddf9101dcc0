/*
 * Drives the game's tax, forced-tax, city-taking and midnight-reset requests end to end, with the
 * server classes running in the same process. It checks both the JSON replies and the rows read
 * back through BaseService. Each test registers its own player with newPlayer and posts requests
 * through game. Time-driven server work is forced rather than awaited: minutesPass rewrites a
 * server City's private clock fields by reflection, and waitUntil polls for the background
 * thread's result for about five seconds. keepTimers stores the client-side timer objects so that
 * game.tick can advance their cool-downs.
 */
package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.entitys.City;
import com.evdevel.cqzgz.services.BaseService;
import com.evdevel.cqzgz.services.DailyService;
import com.evdevel.cqzgz.utils.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.entity.ZhaoMu;
import org.evdevel.cqzgz.utils.Singleton;
import org.junit.Test;

/**
 * Job 9: taxes, city siege and the daily reset. The server's cities count whole minutes on
 * BaseService's thread: the tests set a city's minute back instead of waiting for it. The cities
 * live as long as the process, so a test first frees its city as TakingCity does (occupy2).
 */
public class TaxCityTest extends GameTest {

	@Test
	public void collectTaxTakeACityEarnAndLoseIt() throws Exception {
		JSONObject data = newPlayer(2, "张三");
		int id = data.getJSONObject("user").getInt("id");
		// keepTimers must run before game.getItem below, because it is what stores the thetax,
		// forcedthetax and zhaomu items.
		keepTimers(data);
		final UserData user = Singleton.getIntance().getUserData();

		// MansionDialog's collect button.
		TheTax tax = game.getItem("thetax", TheTax.class);
		// A fresh player's tax can be claimed: isReceive gives 0, while a cool-down gives
		// TheTax.ERROR_TIMEISNOT.
		assertEquals(0, tax.isReceive());
		JSONObject got = (JSONObject) game.post("receiveTheTax", new JSONObject("{id:" + tax.getId() + "}"));
		assertEquals(0, got.getInt("code"));
		// One claim pays 1000 mcoin and leaves 4 of the 5 daily claims, so the balance goes from
		// 100000 to 101000.
		assertEquals(1000, got.getJSONObject("data").getInt("addmcoin"));
		assertEquals(4, got.getJSONObject("data").getInt("curcount"));
		assertEquals(101000, user(id).getInt("mcoin"));

		// TakingCity's take button.
		final City city = city(4);
		game.send("occupy2", 4);
		JSONObject taken = occupy(4);
		assertEquals(0, taken.getInt("code"));
		assertEquals("张三", taken.getJSONObject("data").getString("nickname"));
		assertEquals(id, city.getUserId());
		// Taking the city writes a hold-reward row for the player: total is 1 after this first
		// take and count is 4.
		JSONObject hold = BaseService.getUniqueResult("select total,count from t_hold_reward where user_id=" + id);
		assertEquals(1, hold.getInt("total"));
		assertEquals(4, hold.getInt("count"));

		// A minute later the city pays its holder (mcoinpre).
		final int mcoin = user.getMcoin();
		// With minute 1, the next background tick closes the first minute, so exactly one payment
		// of getCityOutputPre is awaited instead of a real 60-second wait.
		minutesPass(city, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return user.getMcoin() == mcoin + city.getCityOutputPre();
			}
		});
		// The database must agree with the pushed value: 101000 after the tax, plus one city
		// payment.
		assertEquals(101000 + city.getCityOutputPre(), user(id).getInt("mcoin"));

		// Its time runs out (timeout): the city is free again.
		minutesPass(city, city.getDuration());
		// The holder is cleared on BaseService's thread by setting userId to 0, so the test polls
		// instead of asserting at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return city.getUserId() == 0;
			}
		});
		// Once freed, the city can be taken again by the same player.
		assertEquals(0, occupy(4).getInt("code"));
	}

	@Test
	public void taxHasADailyCountAndACoolDown() throws Exception {
		JSONObject data = newPlayer(1, "赵六");
		int id = data.getJSONObject("user").getInt("id");
		JSONObject param = new JSONObject("{id:" + data.getJSONObject("thetax").getInt("id") + "}");
		// The first claim after registering leaves 4 of the 5 claims.
		assertEquals(4, ((JSONObject) game.post("receiveTheTax", param)).getJSONObject("data").getInt("curcount"));

		// Logged in again, the cool-down runs from the last claim until GameManager has ticked it away.
		offline(id);
		login();
		// The login reply is the fresh login data, so the tax item now carries the server's
		// remaining waittime.
		keepTimers(reply);
		TheTax tax = game.getItem("thetax", TheTax.class);
		assertEquals(TheTax.ERROR_TIMEISNOT, tax.isReceive());
		long wait = tax.get("waittime", Long.class);
		// waittime is in milliseconds and must lie within the last cd minutes: with a cd of 5 it
		// falls in (240000, 300000].
		assertTrue(wait > (tax.getCd() - 1) * 60 * 1000 && wait <= tax.getCd() * 60 * 1000);
		// Ticking to one second short of the wait must leave the tax still cooling down.
		game.tick(wait / 1000f - 1);
		assertEquals(TheTax.ERROR_TIMEISNOT, tax.isReceive());
		// Two more seconds carry the total one second past the wait, so the cool-down is over.
		game.tick(2);
		game.tick(0);
		assertEquals(0, tax.isReceive());

		// Five claims a day.
		for (int left = 3; left >= 0; left--) {
			// Claims two to five count the remaining claims down from 3 to 0.
			assertEquals(left, ((JSONObject) game.post("receiveTheTax", param)).getJSONObject("data").getInt("curcount"));
		}
		// A sixth claim is refused with code 1 and the daily-limit message, and it pays nothing.
		JSONObject refused = (JSONObject) game.post("receiveTheTax", param);
		assertEquals(1, refused.getInt("code"));
		assertEquals("今天的领取次数已经用完，请明天继续！", refused.getJSONObject("data").getString("info"));
		// Five claims of 1000 each: 100000 + 5 × 1000 = 105000.
		assertEquals(105000, user(id).getInt("mcoin"));
	}

	@Test
	public void forcedTaxCostsGoldAndHasItsOwnDailyCount() throws Exception {
		// The appended line makes the player start with 3 forced-tax claims. The finally reloads
		// the file without it, even if registration fails, so later tests see the normal settings.
		settings("forced_the_tax_max_count=3");
		JSONObject data;
		try {
			data = newPlayer(0, "王五");
		} finally {
			settings("");
		}
		int id = data.getJSONObject("user").getInt("id");
		assertEquals(3, data.getJSONObject("forcedthetax").getInt("count"));
		JSONObject param = new JSONObject("{id:" + data.getJSONObject("forcedthetax").getInt("id") + "}");

		JSONObject got = ((JSONObject) game.post("receiveForcedTheTax", param)).getJSONObject("data");
		// A forced claim pays 2000 mcoin for 2 hcoin, reported as reducehoin −2, so 100 hcoin
		// become 98.
		assertEquals(2000, got.getInt("addmcoin"));
		assertEquals(-2, got.getInt("reducehoin"));
		assertEquals(2, got.getInt("curcount"));
		assertEquals(102000, user(id).getInt("mcoin"));
		assertEquals(98, user(id).getInt("hcoin"));

		// With 1 hcoin the 2-hcoin price cannot be paid: the claim is refused with the not-enough
		// message and mcoin is unchanged.
		BaseService.set("update t_user set hcoin=1 where id=" + id);
		JSONObject refused = (JSONObject) game.post("receiveForcedTheTax", param);
		assertEquals(1, refused.getInt("code"));
		assertEquals("您的元宝数不足", refused.getJSONObject("data").getString("info"));
		assertEquals(102000, user(id).getInt("mcoin"));

		BaseService.set("update t_user set hcoin=100 where id=" + id);
		// Zero claims left with enough hcoin isolates the daily limit, and the refusal must not
		// charge any hcoin.
		BaseService.set("update t_forced_the_tax set count=0 where user_id=" + id);
		refused = (JSONObject) game.post("receiveForcedTheTax", param);
		assertEquals("今天的领取次数已经用完，请明天继续！", refused.getJSONObject("data").getString("info"));
		assertEquals(100, user(id).getInt("hcoin"));
	}

	@Test
	public void aTakenCityIsProtectedUntilItsHolderIsBeatenOrItsTimeRunsOut() throws Exception {
		// A quick registration that never chose a role: user ids and t_hold_reward ids part.
		game.quickRegist(this);
		JSONObject strong = newPlayer(0, "钱七");
		int b = strong.getJSONObject("user").getInt("id");
		// This player's credentials are saved so that setAccount can restore them after the next
		// player registers.
		String bAccount = Singleton.getIntance().getAccount();
		String bPassword = Singleton.getIntance().getPassword();
		offline(b);
		int a = newPlayer(1, "孙八").getJSONObject("user").getInt("id");

		// The server city is taken by its position in the static list.
		final City city = city(8);
		game.send("occupy2", 8);
		assertEquals(0, occupy(8).getInt("code"));
		assertEquals(4, BaseService.getUniqueResult("select count from t_hold_reward where user_id=" + a).getInt("count"));
		// A second occupy by the holder is refused with the already-held message.
		assertEquals("该城市已经被你占领", occupy(8).getJSONObject("data").getString("info"));
		offline(a);

		Singleton.getIntance().setAccount(bAccount, bPassword);
		login();
		// Right after the take, the city refuses other players while it is protected.
		assertEquals("该城市正处于受保护状态", occupy(8).getJSONObject("data").getString("info"));
		// Protection over: only a stronger formation takes it (ZhenXingScreen puts a hero in place).
		city.setNowprotecTimes(System.currentTimeMillis());
		// With no hero in position, this player loses the fight.
		assertEquals("占领失败", occupy(8).getJSONObject("data").getString("info"));
		JSONObject place = new JSONObject();
		place.put("id", strong.getJSONArray("heros").getJSONObject(0).getInt("id"));
		place.put("pos", 1);
		// exchangePos puts the player's first hero at position 1 and answers 0 on success.
		assertEquals(0, game.post("exchangePos", place));
		assertEquals(0, occupy(8).getInt("code"));
		assertEquals(b, city.getUserId());
		// The new holder gets a hold-reward row of its own, with total 1.
		assertEquals(1, BaseService.getUniqueResult("select total from t_hold_reward where user_id=" + b).getInt("total"));
		// A TakingCity still counting down 孙八's taking sends occupy2 when that countdown ends: the
		// new holder keeps the city.
		game.send("occupy2", 8);
		assertEquals("该城市已经被你占领", occupy(8).getJSONObject("data").getString("info"));
		assertEquals(b, city.getUserId());

		// Its time runs out while the holder is offline: freed all the same.
		offline(b);
		// The city's time is forced to run out with nobody online.
		minutesPass(city, city.getDuration());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return city.getUserId() == 0;
			}
		});
	}

	@Test
	public void theDailyResetRefillsTheCounters() throws Exception {
		JSONObject data = newPlayer(2, "周九");
		int id = data.getJSONObject("user").getInt("id");
		keepTimers(data);
		game.post("receiveTheTax", new JSONObject("{id:" + data.getJSONObject("thetax").getInt("id") + "}"));
		game.post("receiveForcedTheTax", new JSONObject("{id:" + data.getJSONObject("forcedthetax").getInt("id") + "}"));
		final TheTax tax = game.getItem("thetax", TheTax.class);
		final ForcedTheTax forced = game.getItem("forcedthetax", ForcedTheTax.class);
		final ZhaoMu zhaomu = game.getItem("zhaomu", ZhaoMu.class);
		// The client-side counts are lowered so that the later wait can only pass once the
		// taxupdate push sets them back to 5.
		tax.setCount(4);
		forced.setCount(4);
		zhaomu.setCount(0);
		// Each update undoes something the reset restores, so every assertion after it shows that
		// the reset acted.
		BaseService.set("update t_user set tili=20 where id=" + id);
		BaseService.set("update t_zhaomu set count=0 where user_id=" + id);
		BaseService.set("update t_dati set count=0 where user_id=" + id);
		BaseService.set("update t_lev_up_reward set get_lev_1=1 where user_id=" + id);
		BaseService.set("update t_online_reward set totaltime=5000,get_lev_1=1 where user_id=" + id);
		BaseService.set("update t_rank set status=0 where user_id=" + id);

		// What DailyService's timer runs at midnight.
		new DailyService() {
			{
				// The instance initializer of this anonymous subclass runs both midnight steps, so
				// building the object is the call.
				daily24Task();
				updateTax();
			}
		};
		String where = " where user_id=" + id;
		// tili is refilled from 20 to 200.
		assertEquals(200, user(id).getInt("tili"));
		assertEquals(5, BaseService.getUniqueResult("select count from t_the_tax" + where).getInt("count"));
		assertEquals(5, BaseService.getUniqueResult("select count from t_forced_the_tax" + where).getInt("count"));
		assertEquals(5, BaseService.getUniqueResult("select count from t_zhaomu" + where).getInt("count"));
		// dati's count goes back to 1 and the other counters to 5. The reward flags return to 0
		// and rank status to 1.
		assertEquals(1, BaseService.getUniqueResult("select count from t_dati" + where).getInt("count"));
		assertEquals(0, BaseService.getUniqueResult("select get_lev_1 from t_lev_up_reward" + where).getInt("get_lev_1"));
		assertEquals(0, BaseService.getUniqueResult("select get_lev_1 from t_online_reward" + where).getInt("get_lev_1"));
		assertEquals(1, BaseService.getUniqueResult("select status from t_rank" + where).getInt("status"));
		// The taxupdate push refills the counts the client keeps.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tax.getCount() == 5 && forced.getCount() == 5 && zhaomu.getCount() == 5;
			}
		});
		// The player online at midnight counts the online time from then.
		offline(id);
		// totaltime was set to 5000, but after the reset it counts only from the reset, so logging
		// off within a minute leaves it under 60000.
		long online = BaseService.getUniqueResult("select totaltime from t_online_reward" + where).getLong("totaltime");
		assertTrue(online >= 0 && online < 60 * 1000);
	}

	private JSONObject occupy(int city) throws Exception {
		return (JSONObject) game.post("occupy", new JSONObject("{id:" + city + "}"));
	}

	/** What MenuScreen keeps of the login data for GameManager to tick. */
	private void keepTimers(JSONObject data) throws Exception {
		game.putItem("thetax", timer(data.getJSONObject("thetax"), TheTax.class));
		game.putItem("forcedthetax", timer(data.getJSONObject("forcedthetax"), ForcedTheTax.class));
		game.putItem("zhaomu", timer(data.getJSONObject("zhaomu"), ZhaoMu.class));
		JSONArray robs = data.getJSONArray("robs");
		for (int i = 0; i < robs.length(); i++) {
			// Each robs entry is stored as city0, city1 and so on, in array order.
			game.putItem("city" + i, timer(robs.getJSONObject(i), org.evdevel.cqzgz.entity.City.class));
		}
		game.tick(0);
	}

	private static <T extends org.evdevel.cqzgz.interfaces.TimerListener> T timer(JSONObject json, Class<T> type) {
		T t = com.evdevel.gdx.utils.Tools.getObjectByMap(json, type);
		// initialize runs on the object mapped from JSON before anything ticks it.
		t.initialize();
		return t;
	}

	/** The server's city. */
	@SuppressWarnings("unchecked")
	private static City city(int id) throws Exception {
		// citys is a private static field, read by reflection.
		Field citys = BaseService.class.getDeclaredField("citys");
		citys.setAccessible(true);
		return ((List<City>) citys.get(null)).get(id);
	}

	/** Makes the city's next tick the end of its minute-th minute. */
	private static void minutesPass(final City city, int minute) throws Exception {
		final Field lastTime = City.class.getDeclaredField("lastTime");
		lastTime.setAccessible(true);
		// A due tick pays before it refreshes lastTime: let it finish, or it overwrites the clock set here.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polls until lastTime is less than a minute old, meaning no tick is due.
				return System.currentTimeMillis() - lastTime.getLong(city) < 60 * 1000;
			}
		});
		Field totalTime = City.class.getDeclaredField("totalTime");
		totalTime.setAccessible(true);
		// totalTime minute − 1, with lastTime one minute back, makes the next tick close the
		// minute-th minute. For example, minute 1 gives totalTime 0 and a minute that is already
		// due.
		totalTime.setInt(city, minute - 1);
		lastTime.setLong(city, System.currentTimeMillis() - 60 * 1000);
	}

	/** The settings file with the given lines after it. */
	private void settings(String lines) throws Exception {
		InputStream in = game.getAssetsResourceAsStream("appinfo/app.properties");
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads the whole file in 4096-byte chunks until read stops returning bytes.
		for (int n; (n = in.read(buffer)) > 0;) {
			all.write(buffer, 0, n);
		}
		// The newlines before and after keep the added lines apart from the file's own last line.
		all.write(("\n" + lines + "\n").getBytes("UTF-8"));
		Tools.initProperties(new ByteArrayInputStream(all.toByteArray()));
	}

	private static JSONObject user(int id) {
		return BaseService.getUniqueResult("select * from t_user where id=" + id);
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// Polls up to 50 times at 100 ms, about five seconds, then checks once more so that a
		// timeout fails the test.
		for (int i = 0; i < 50 && !done.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(done.call());
	}
}
