/*
 * Game subclass acting as the app-wide singleton: it handles account calls (quick registration,
 * login, registration) over blocking posts, network-loss dialogs, per-screen background music and
 * a keyed set of timer listeners ticked each frame. The constructor stores the instance that
 * getGameManager and getIntance return, so it must run before either is called. Items added with
 * putItem wait in a staging map and join the ticked map at the end of the next tick, which is
 * where ClientNetService later finds tax and city objects by key. Network traffic goes through the
 * ClientNetService built in setController.
 */
package org.evdevel.cqzgz.cores;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.assets.Assets;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.handler.Loading;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;
import com.evdevel.mina.client.Client;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.dialogs.MessageDialog;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.interfaces.ILogin;
import org.evdevel.cqzgz.interfaces.IQuickRegist;
import org.evdevel.cqzgz.interfaces.IRegist;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.interfaces.TimerListener;
import org.evdevel.cqzgz.screens.FightScreen;
import org.evdevel.cqzgz.screens.HomeScreen;
import org.evdevel.cqzgz.screens.MenuScreen;
import org.evdevel.cqzgz.screens.UIScreen;
import org.evdevel.cqzgz.utils.MinGanCi;
import org.evdevel.cqzgz.utils.Singleton;

public class GameManager extends Game {
	public TextureAtlas atlas_load;
	/**
	 * Map iterated by tick; it only grows when tick merges addTimerListeners, so putItem never
	 * changes it during that iteration.
	 */
	Map<String, TimerListener> timerListeners = new HashMap<String, TimerListener>();
	
	private static GameManager intance;
	
	/**
	 * Returns the same object as getGameManager, typed as the base Game.
	 */
	public static Game getIntance() {
		return GameManager.getGameManager();
	}

	public GameManager(KeyBoardInterface keyBack, BridgeListener listener,boolean isNet){
		super(keyBack,listener);
		GameManager.intance = this;
		// Without network, setVolume(0) and setEffect(0) are called.
		if (!isNet) {
			setVolume(0);
			setEffect(0);
		}
	}

	/**
	 * 快速注册
	 * 
	 * @param iQuickRegist
	 */
	public void quickRegist(IQuickRegist iQuickRegist) {
		try {
			JSONObject param = new JSONObject();
			// Code 0 passes the server's data object to the success callback and code 1 to the
			// failure callback; any other code does nothing, and exceptions from the post or JSON
			// access are only printed.
			param.put("loginName",Singleton.getIntance().getAccount());

			JSONObject res = (JSONObject) post("quickRegist", param);
			switch (res.getInt("code")) {
			case 0:
				iQuickRegist.QuickRegist_Success(res.getJSONObject("data"));
				break;

			case 1:
				iQuickRegist.QuickRegist_Fail(res.getJSONObject("data"));
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以保存的密码登录
	 */
	public void login(String loginName, ILogin iLogin) {
		// Uses the password held by Singleton.
		login(loginName, Singleton.getIntance().getPassword(), iLogin);
	}

	/**
	 * 登录检测玩家账号，并把服务器返回的changedRole结果交给回调
	 * 
	 * @param loginName
	 * @param password
	 * @param iLogin
	 */
	public void login(String loginName, String password, ILogin iLogin) {
		// Only the login name is trimmed; the password is sent as given.
		loginName = loginName.trim();
		try {
			JSONObject param = new JSONObject();
			param.put("loginname", loginName);
			param.put("password", password);

			JSONObject res = (JSONObject) post("login", param);
			switch (res.getInt("code")) {
			case 0:


				boolean changedRole = res.getBoolean("changedRole");

				System.out.println("changedRole" + changedRole);
				// When changedRole is true the user object under data.user is mapped to UserData,
				// stored in Singleton, and the account is saved with the password from that
				// UserData rather than the one passed in.
				if (changedRole) {
					UserData data = Tools.getObjectByMap(res.getJSONObject("data").getJSONObject("user"), UserData.class);
					Singleton.getIntance().setUserData(data);
					Singleton.getIntance().setAccount(loginName, data.getPassword());
				}
				// The callback runs for both values of changedRole and receives the whole data
				// object.
				iLogin.Login_Success(changedRole, res.getJSONObject("data"));
				break;

			case 1:
				iLogin.Login_Fail(res.getJSONObject("data"));
				break;


			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 注册账号密码。
	 * 
	 * @param loginName
	 * @param password
	 * @param password_repeat
	 * @param extra
	 * @param iRegist
	 */
	public void Regist(String loginName, String password,
			String password_repeat, JSONObject extra, IRegist iRegist) {
		// Inputs are trimmed before checking, so a name made only of spaces counts as empty.
		loginName = loginName.trim();
		password = password.trim();
		password_repeat = password_repeat.trim();
		// Checks run in order (empty name, sensitive words, empty password, empty repeat,
		// mismatch) and the first failure shows a toast and returns without contacting the server.
		if ("".equals(loginName) || loginName == null) {
			Toast.makeText(Game.getIntance().upperStage, "登录名不能为空!").show();
			System.out.println("登录名不能为空");
			return;
		}if (MinGanCi.isMinGan(loginName)) {
			Toast.makeText(Game.getIntance().upperStage, "用户名不能含有敏感词!").show();
			return;
		}
		if ("".equals(password) || password == null) {
			Toast.makeText(Game.getIntance().upperStage, "密码不能为空!").show();
			System.out.println("密码不能为空！");
			return;
		}
		if ("".equals(password_repeat) || password_repeat == null) {
			Toast.makeText(Game.getIntance().upperStage, "重复密码不能为空!").show();
			System.out.println("重复密码不能为空！");
			return;
		}
		if (!password_repeat.equals(password)) {
			Toast.makeText(Game.getIntance().upperStage, "两次密码不一致！").show();
			System.out.println("两次密码不一致！");
			return;
		}

		try {
			JSONObject param = new JSONObject();
			param.put("loginname", loginName);
			param.put("password", password);
			if (extra != null) {
				param.put("extra", extra);
			}
			// On code 0 the account is saved locally and the success callback gets the request
			// parameters, not the server reply.
			JSONObject res = (JSONObject) post("hasregist", param);
			switch (res.getInt("code")) {
			case 0:
				Singleton.getIntance().setAccount(loginName, password);
				iRegist.Regist_Success(param);
				break;

			case 1:
				iRegist.Regist_Fail(res.getJSONObject("data"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initFirstAssets() {
		super.initFirstAssets();
		// GameLoading reads atlas_load in its constructor, so this atlas is loaded before the
		// loader is made; a null or empty Constant.LOADING falls back to the plain Loading.
		atlas_load = new TextureAtlas(Gdx.files.internal("loading.pack"));
		String load = Constant.LOADING;
		if (load == null || "".equals(load)) {
			loading = new Loading();
		} else {

			loading = Loading.create(load);
		}
		// The loader starts hidden and is added to prospectsStage.
		loading.setVisible(false);
		prospectsStage.addActor(loading);
	}

	@Override
	protected void initFirstScreen() {
		super.initFirstScreen();
		// Opens MenuScreen with the shared public assets; the offline dialog in ClientNetService
		// and the confirm in showConnect both return here.
		change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_PUB, true);

	}

	@Override
	public void showClose() {
		// Runs on a separate thread: reconnects with the current user id when user data exists,
		// and on failure offers a retry that leads to showConnect, or exit.
		startThread(new Runnable() {
			@Override
			public void run() {
				JSONObject param = new JSONObject();
				try {
					if (Singleton.getIntance().getUserData() != null)
						param.put("id", Singleton.getIntance().getUserData().getId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!controller.connect(param)) {
					MessageDialog makemessage = MessageDialog.make("确定",
							"取消", "连接服务器失败请重试!");
					makemessage.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							showConnect();
						}
					});
					makemessage.show(GameManager.this.getScreen().getStage(Screen.GAMESTAGE));
					System.out.println("链接失败");
					makemessage.setRightClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							Gdx.app.exit();
						}
					});

				}
			}
		});
	}

	/**
	 * Keeps repeated disconnect calls from stacking dialogs; it is cleared when that dialog's
	 * confirm is pressed.
	 */
	boolean connectDialogShown = false;

	@Override
	public void showConnect() {
		if (connectDialogShown) {
			return;
		}
		MessageDialog makemessage = MessageDialog.make("确定", null, "网络断开，请重新登录!");
		makemessage.show(getScreen().getStage(Screen.GAMESTAGE));
		makemessage.setLeftClickListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				GameManager.getGameManager().initFirstScreen();
				connectDialogShown = false;
			}
		});
		connectDialogShown = true;
	}

	@Override
	public void setMusic(Screen currentScreen, boolean ischange) {
		if (ischange) {
			// Only when ischange is true: the current track is stopped, then a new one is chosen
			// by screen type, one of two home tracks via nextInt(2) or one of six battle tracks
			// via nextInt(6); for other screens curMusic stays as it was and is played again
			// below.
			if (curMusic != null && curMusic.isPlaying()) {
				curMusic.stop();
			}
			if (currentScreen instanceof MenuScreen) {
				curMusic = SkinFactory.getSkinFactory().getMusic(
						LoadPubAssets.denglu);
			} else if (currentScreen instanceof HomeScreen
					|| currentScreen instanceof UIScreen) {
				switch ((new Random()).nextInt(2)) {
				case 0:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.zhujiemian1);
					break;
				case 1:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.zhujiemian2);
					break;
				default:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.zhujiemian1);
					break;
				}

			} else if (currentScreen instanceof FightScreen) {
				switch ((new Random()).nextInt(6)) {
				case 0:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.chengmen);
					break;
				case 1:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.gongdian);
					break;
				case 2:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.guanyi);
					break;
				case 3:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.senglin);
					break;
				case 4:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.shandi);
					break;
				case 5:
					curMusic = SkinFactory.getSkinFactory().getMusic(
							LoadPubAssets.tianyuan);
					break;
				}

			}

			if (curMusic != null) {
				// The chosen track takes the game's current volume before it starts.
				curMusic.setVolume(getVolume());
				curMusic.play();
			}
		}
	}

	public static GameManager getGameManager() {
		return intance;
	}
	
	@Override
	public Client setController() {
		// Builds the network client from appinfo/config.xml and the database url, with this game
		// as its listener.
		return new ClientNetService(this,getAssetsResourceAsStream("appinfo/config.xml"), getDataBaseUrl());
	}
	
	@Override
	public void showToast(String text){
		Toast.makeText(this.upperStage, text).show();
	}
	
	public void putItem(String key,TimerListener t) {
		// Staged instead of written to timerListeners, so a put while tick iterates does not
		// change the iterated map; a key already present is replaced when merged.
		synchronized (addTimerListeners) {	
			addTimerListeners.put(key, t);
		}
	}
	
	public <T> T getItem(String key,Class<T> clazz) {
		// Returns null for unknown keys and for items still staged, so an item put this frame is
		// found only after the next tick.
		if (timerListeners.containsKey(key)) {
			return (T) timerListeners.get(key);
		}else {
			return null;
		}
	}

	@Override
	public void tick(float delta) {
		// Ticks every merged listener, then merges staged ones under the lock, so a new listener
		// first ticks on the frame after it is merged.
		for (String keys : timerListeners.keySet()) {
			timerListeners.get(keys).tick(delta);
		}
		synchronized (addTimerListeners) {
			if (addTimerListeners.size() > 0) {
				timerListeners.putAll(addTimerListeners);
				addTimerListeners.clear();
				
			}			
		}
	}

	@Override
	public void onConnectFail() {
		Toast.makeText(this.upperStage, "网络无链接，请确定网络是否连通！").show();
	}
	/**
	 * Staging map for putItem, also the lock shared by putItem and tick.
	 */
	Map<String, TimerListener> addTimerListeners = new HashMap<String, TimerListener>();
	@Override
	public void dispose() {
		super.dispose();
		// Frees the loading atlas after the base disposal.
		atlas_load.dispose();
	}
}
