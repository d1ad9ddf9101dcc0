package org.evdevel.cqzgz;

import static org.junit.Assert.assertFalse;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evdevel.cqzgz.services.BaseService;
import com.evdevel.cqzgz.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.ILogin;
import org.evdevel.cqzgz.interfaces.IQuickRegist;
import org.evdevel.cqzgz.interfaces.IRegist;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.fhzh.MainActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity and joins its GameManager to the in-process server as Game.create(),
 * initFirstScreen() and MenuScreen.loadData() do, without drawing. It stands in for the menu's
 * callbacks: the last one called is kept in {@link #event} and {@link #reply}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest implements ILogin, IQuickRegist, IRegist {
	protected GameManager game;
	protected String event;
	protected JSONObject reply;

	@Before
	public void startGame() {
		// Must be set before the activity starts, so libGDX skips its native libraries under
		// Robolectric.
		GdxNativesLoader.disableNativesLoading = true;
		Robolectric.buildActivity(MainActivity.class).create().start().resume();
		game = GameManager.getGameManager();
		game.bridgeListener.initDatabase();
		Tools.initProperties(game.getAssetsResourceAsStream("appinfo/app.properties"));
		game.controller = game.setController();
		// Joins the in-process server; every test's post and send go through this connection.
		game.controller.connect("");
	}

	/** Quick register, choose a role as SelectRoleDialog does, log in; returns the login data. */
	protected JSONObject newPlayer(int role, String nickname) throws Exception {
		// reply is read right after, so the QuickRegist_Success callback must have run before
		// quickRegist returns.
		game.quickRegist(this);
		JSONObject select = new JSONObject();
		select.put("role", role);
		select.put("nickname", nickname);
		// user is the quick-registration reply kept by QuickRegist_Success.
		select.put("user", reply);
		game.post("selectRole", select);
		// login replaces reply with the login data this method returns.
		login();
		return reply;
	}

	/** MenuDialog's going offline, before another login on this connection. */
	protected void offline(int id) throws Exception {
		JSONObject offline = new JSONObject();
		offline.put("id", id);
		game.send("offline", offline);
		// Waits up to 5 s for the server to drop the id; a login before that would still find the
		// old player mapped.
		for (int i = 0; i < 50 && BaseService.idHRequestMapping.containsKey(id); i++) {
			Thread.sleep(100);
		}
		assertFalse(BaseService.idHRequestMapping.containsKey(id));
	}

	protected void login() {
		// Cleared so that, if no callback arrives, a value left from an earlier call cannot pass
		// an assertion.
		event = null;
		game.login(Singleton.getIntance().getAccount(), this);
	}

	/** What MenuScreen keeps of a quick registration: the account. */
	@Override
	public void QuickRegist_Success(JSONObject json) {
		try {
			Singleton.getIntance().setAccount(json.getString("loginname"), json.getString("password"));
		} catch (Exception e) {
			// The callback cannot throw a checked exception, so a missing field fails the test
			// this way.
			throw new AssertionError(e);
		}
		event = "quickRegist";
		reply = json;
	}

	@Override
	public void QuickRegist_Fail(JSONObject json) {
		event = "quickRegistFail";
		reply = json;
	}

	@Override
	public void Login_Success(JSONObject json) {
		event = "login";
		reply = json;
	}

	@Override
	public void Login_Success(Boolean changedRole, JSONObject json) {
		event = "login:" + changedRole;
		reply = json;
	}

	@Override
	public void Login_Fail(JSONObject json) {
		event = "loginFail";
		reply = json;
	}

	@Override
	public void Regist_Success(JSONObject json) {
		event = "regist";
		reply = json;
	}

	@Override
	public void Regist_Fail(JSONObject json) {
		event = "registFail";
		reply = json;
	}
}
