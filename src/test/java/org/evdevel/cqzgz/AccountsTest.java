/*
 * Drives account flows from the client side against the server: quick and normal registration,
 * choosing a role, password changes, logins, ownership checks and a request timeout. Each game
 * call leaves its outcome in the inherited event and reply, and Singleton holds the account,
 * password and user data the client keeps.
 */
package org.evdevel.cqzgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.cqzgz.services.BaseService;
import com.evdevel.mina.client.BaseClient;

import org.evdevel.cqzgz.utils.Singleton;
import org.junit.Test;

/** Job 3: accounts. */
public class AccountsTest extends GameTest {

	@Test
	public void quickRegisterChooseRoleChangePasswordGoOffline() throws Exception {
		// quickRegist stores the generated login name as the Singleton's account, which the next
		// assertion checks.
		game.quickRegist(this);
		assertEquals("quickRegist", event);
		JSONObject user = reply;
		assertEquals(Singleton.getIntance().getAccount(), user.getString("loginname"));

		login();
		assertEquals("no role chosen yet", "login:false", event);

		JSONObject select = new JSONObject();
		select.put("role", 2);
		select.put("nickname", "张三");
		select.put("user", user);
		// selectRole takes the role number, nickname and the user object from quickRegist; after
		// it, login gives one hero.
		game.post("selectRole", select);
		login();
		assertEquals("login:true", event);
		assertEquals("张三", Singleton.getIntance().getUserData().getNickname());
		assertEquals(1, reply.getJSONArray("heros").length());
		int id = Singleton.getIntance().getUserData().getId();
		// The logged-in player's id is mapped in BaseService.idHRequestMapping.
		assertTrue(BaseService.idHRequestMapping.containsKey(id));

		// XiugaiDialog: the server changes it, the client keeps it for the next login. A backslash
		// is kept as typed.
		assertEquals(Boolean.TRUE, game.post("modif", "new\\pw1"));
		// The client's stored value is updated to match, so the logins below use the changed
		// password.
		Singleton.getIntance().setAccount("new\\pw1");
		// UserService's xiuGaiMima changes it as well.
		assertEquals(0, game.post("xiuGaiMima", new JSONObject().put("password", "new2")));
		Singleton.getIntance().setAccount("new2");

		// MenuDialog goes offline before the menu logs in again.
		offline(id);
		login();
		assertEquals("login:true", event);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		newPlayer(1, "李四");
		// Keeps the account but replaces the password, so login fails with the wrong-credentials
		// info text.
		Singleton.getIntance().setAccount(Singleton.getIntance().getAccount(), "wrong");
		login();
		assertEquals("loginFail", event);
		assertEquals("登录名或密码错误", reply.getString("info"));
	}

	@Test
	public void loginDialogSendsTheTypedPassword() throws Exception {
		newPlayer(1, "孙七");
		String other = Singleton.getIntance().getAccount(), otherPassword = Singleton.getIntance().getPassword();
		offline(Singleton.getIntance().getUserData().getId());
		newPlayer(2, "周八");
		offline(Singleton.getIntance().getUserData().getId());

		// A wrong password for the second account fails; the first account's typed credentials
		// then log in and replace what Singleton held.
		game.login(Singleton.getIntance().getAccount(), "wrong", this);
		assertEquals("loginFail", event);
		game.login(other, otherPassword, this);
		assertEquals("login:true", event);
		assertEquals("孙七", Singleton.getIntance().getUserData().getNickname());
		assertEquals(other, Singleton.getIntance().getAccount());
		assertEquals(otherPassword, Singleton.getIntance().getPassword());
	}

	@Test
	public void registerRefusesATakenNameAndCreatesANewOne() throws Exception {
		newPlayer(0, "王五");
		String taken = Singleton.getIntance().getAccount();
		// A taken name is refused with registFail; a new name registers and its password is
		// stored.
		game.Regist(taken, "pw", "pw", null, this);
		assertEquals("registFail", event);
		assertEquals("登录名已存在", reply.getString("info"));

		game.Regist("player_b", "pw2", "pw2", null, this);
		assertEquals("regist", event);
		assertEquals("pw2", Singleton.getIntance().getPassword());
		// SelectRoleDialog creates an account that has no id yet.
		JSONObject select = new JSONObject();
		select.put("role", 3);
		select.put("nickname", "赵六");
		select.put("user", reply);
		// regist, not selectRole, is sent since this account has no id yet.
		game.post("regist", select);
		login();
		assertEquals("login:true", event);
		assertEquals("赵六", Singleton.getIntance().getUserData().getNickname());
	}

	@Test
	public void aQuickAccountHasItsOwnPasswordAndOnlyItsOwnerActsForIt() throws Exception {
		JSONObject first = newPlayer(1, "钱一").getJSONObject("user");
		int id = first.getInt("id");
		offline(id);
		game.quickRegist(this);
		JSONObject second = reply;
		// Each quick account gets its own password.
		assertNotEquals(first.getString("password"), second.getString("password"));

		// SelectRoleDialog's request with the first account's id.
		JSONObject select = new JSONObject();
		select.put("role", 2);
		select.put("nickname", "孙二");
		select.put("user", new JSONObject(second.toString()).put("id", id));
		// The second account's credentials with the first's id: the first player's nickname and
		// single t_bingzhong row stay unchanged.
		game.post("selectRole", select);
		assertEquals("钱一", BaseService.getUniqueResult("select nickname from t_user where id=" + id).getString("nickname"));
		assertEquals(1, BaseService.getCount("select count(*) rowCount from t_bingzhong where user_id=" + id).intValue());

		select.put("user", second);
		game.post("selectRole", select);
		login();
		assertEquals("login:true", event);
		// connect maps the session to its own account only.
		game.post("connect", new JSONObject().put("id", id));
		// connect with another account's id leaves that id unmapped.
		assertFalse(BaseService.idHRequestMapping.containsKey(id));
	}

	@Test
	public void aRequestWithoutReplyTimesOut() {
		((BaseClient) game.controller).setTimerout(300);
		try {
			game.post("noSuchRequest", new JSONObject());
			fail("no timeout");
		} catch (TimeroutException expected) {
		}
	}
}
