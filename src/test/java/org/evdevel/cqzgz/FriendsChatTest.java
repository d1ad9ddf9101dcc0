package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.services.BaseService;
import com.evdevel.gdx.core.ui.Adapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.evdevel.cqzgz.adapter.ChatAdapter;
import org.evdevel.cqzgz.screens.ChatScreen;
import org.evdevel.cqzgz.screens.HaoyouScreen;
import org.evdevel.cqzgz.utils.Singleton;
import org.junit.Test;

/**
 * Job 8: friends and chat. Each phone has its own in-process server, and Server.connect() keeps one
 * connection: the two players share the phone's database and take turns on its connection, the
 * first going offline (as MenuDialog does) before the other logs in.
 */
public class FriendsChatTest extends GameTest {

	/**
	 * Both players share this phone's database and its single connection, so each must go offline
	 * before the other logs in.
	 */
	@Test
	public void twoPlayersBefriendChatAndUnfriend() throws Exception {
		int b = otherPlayer(1, "李四");
		// Kept now because newPlayer below replaces the account held by Singleton, and the friend
		// logs back in with these at the end.
		String bAccount = Singleton.getIntance().getAccount();
		String bPassword = Singleton.getIntance().getPassword();
		int a = newPlayer(2, "张三").getJSONObject("user").getInt("id");

		// HaoyouScreen.loadData: no friends yet, the other player is near (same level).
		JSONObject lists = (JSONObject) game.post("friend", 0);
		assertEquals(0, lists.getJSONArray("friend").length());
		// The other player is listed as near because both are still at their starting level.
		assertEquals(Arrays.asList(b), ids(lists.getJSONArray("near")));
		// Its search button, then the add button on the player found.
		JSONArray found = (JSONArray) game.post("search", "李");
		assertEquals(Arrays.asList(b), ids(found));
		assertEquals(1, game.post("addfriend", b));
		assertEquals(Arrays.asList(b), ids(((JSONObject) game.post("friend", 0)).getJSONArray("friend")));

		// HaoyouScreen as Game.change registers it, with the friend selected and its chat built.
		HaoyouScreen haoyou = new HaoyouScreen();
		set(haoyou, "adapter", new ChatAdapter());
		set(haoyou, "data", found.getJSONObject(0));
		game.controller.regist(haoyou);
		JSONObject line = new JSONObject();
		line.put("user_name", "张三");
		line.put("time", "12:00:00");
		line.put("content", "你好");
		// your_id names the receiver, which makes this a private line rather than a room line.
		line.put("your_id", b);
		game.send("friendchat", line);
		// waitForLine removes the line it returns, so the adapter is empty again afterwards.
		String[] shown = waitForLine(get(haoyou, "adapter"));
		assertEquals("张三", shown[0]);
		assertEquals("你好", shown[2]);
		assertEquals("shown as the player's own line", "", shown[3]);

		// Then ChatScreen, the public room.
		game.controller.unregist(haoyou);
		ChatScreen room = new ChatScreen();
		// ChatAdapter is an inner class of ChatScreen, so its constructor takes the enclosing
		// screen and is called with newInstance(room).
		Constructor<?> roomAdapter = Class.forName(ChatScreen.class.getName() + "$ChatAdapter")
				.getDeclaredConstructor(ChatScreen.class);
		roomAdapter.setAccessible(true);
		set(room, "adapter", roomAdapter.newInstance(room));
		game.controller.regist(room);
		// Without your_id the line goes to the public room.
		line.remove("your_id");
		line.put("content", "大家好");
		game.send("chat", line);
		shown = waitForLine(get(room, "adapter"));
		assertEquals("张三", shown[0]);
		assertEquals("大家好", shown[2]);
		JSONArray history = (JSONArray) game.post("chatHistory", 0);
		// The history may hold older lines; the newest is last.
		JSONObject last = history.getJSONObject(history.length() - 1);
		assertEquals("张三", last.getString("name"));
		assertEquals("大家好", last.getString("content"));

		// The friend logs in later: sees the friend and the message, and unfriends.
		offline(a);
		Singleton.getIntance().setAccount(bAccount, bPassword);
		login();
		assertEquals("login:true", event);
		assertEquals(Arrays.asList(a), ids(((JSONObject) game.post("friend", 0)).getJSONArray("friend")));
		JSONArray chat = (JSONArray) game.post("getchat", a);
		assertEquals(1, chat.length());
		// my_id is the sender, so the stored line is a's message to b.
		assertEquals(a, chat.getJSONObject(0).getInt("my_id"));
		assertEquals("你好", chat.getJSONObject(0).getString("content"));
		// Unlike addfriend, which answers with an int code, delfriend answers with a Boolean.
		assertEquals(Boolean.TRUE, game.post("delfriend", a));
		assertEquals(0, ((JSONObject) game.post("friend", 0)).getJSONArray("friend").length());
	}

	@Test
	public void nearIsWithinFiveLevelsAndSearchSkipsOneself() throws Exception {
		int low = otherPlayer(1, "低五级");
		int tooLow = otherPlayer(1, "低六级");
		int tooHigh = otherPlayer(1, "高六级");
		int me = newPlayer(2, "中间").getJSONObject("user").getInt("id");
		// With me at level 10, level 5 is five below, while 4 (six below) and 16 (six above) fall
		// outside, so only low is near.
		BaseService.set("update t_user set lev=10 where id=" + me);
		BaseService.set("update t_user set lev=5 where id=" + low);
		BaseService.set("update t_user set lev=4 where id=" + tooLow);
		BaseService.set("update t_user set lev=16 where id=" + tooHigh);
		assertEquals(Arrays.asList(low), ids(((JSONObject) game.post("friend", 0)).getJSONArray("near")));

		// Search finds only this player by that name, and it skips oneself, so the result is
		// empty.
		assertEquals(0, ((JSONArray) game.post("search", "中间")).length());
		assertEquals(1, game.post("addfriend", low));
		assertEquals("already a friend", 2, game.post("addfriend", low));
	}

	/** A player made and taken offline, as MenuDialog does before another account logs in. */
	private int otherPlayer(int role, String nickname) throws Exception {
		int id = newPlayer(role, nickname).getJSONObject("user").getInt("id");
		offline(id);
		return id;
	}

	private static List<Integer> ids(JSONArray players) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < players.length(); i++) {
			ids.add(players.getJSONObject(i).getInt("id"));
		}
		return ids;
	}

	@SuppressWarnings("unchecked")
	private static String[] waitForLine(Object adapter) throws Exception {
		List<String[]> items = ((Adapter<String[]>) adapter).getItems();
		// Polls for up to 50 × 100 ms = 5 s, because the push arrives on another thread.
		for (int i = 0; i < 50 && items.isEmpty(); i++) {
			Thread.sleep(100);
		}
		// Exactly one line is expected; a second push would fail here.
		assertTrue("no line pushed", items.size() == 1);
		return items.remove(0);
	}

	/**
	 * getDeclaredField sees only fields declared on the screen's own class, not on its
	 * superclasses.
	 */
	private static Object get(Object screen, String name) throws Exception {
		Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(screen);
	}

	private static void set(Object screen, String name, Object value) throws Exception {
		Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(screen, value);
	}
}
