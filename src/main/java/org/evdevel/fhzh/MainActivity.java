/*
 * Connects the game engine to the Android platform. It handles billing and the exit prompt through
 * GameInterface, answers SQL queries through Dao, and plays sound effects. It also shows a pause
 * dialog whenever the activity is paused. initDatabase must run before getJson or getMapForJson,
 * because it creates dao. initGame builds a GameManager that reads assets from the APK and reaches
 * a SQLite copy through SQLDroid, then starts the engine with it.
 */
package org.evdevel.fhzh;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.libgdx.android.interfaces.EditInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.utils.Singleton;

public class MainActivity extends GameActivity implements BridgeListener {

	private SoundPool soundPool;
	/**
	 * Maps an effect name to its SoundPool sound ID. playEffect skips names that have no entry or
	 * whose ID is not positive.
	 */
	private HashMap<String, Integer> soundPoolMap = new HashMap<String, Integer>();
	private PauseDialog pause;
	private Dao dao;

	private void loadSound() {
		if (soundPool == null) {
			// Created only once, on first call. It allows up to five streams at a time on the
			// music stream.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);	
		}
	}

	@Override
	public void buyItem(String good_id, String payCode) {
		// Only result codes 1, 2 and 3 lead to the docharge request. Any other code does nothing.
		GameInterface.doBilling(this, true, true, payCode, null, new GameInterface.IPayCallback() {
					@Override
					public void onResult(int resultCode, String billingIndex,Object obj) {
						switch (resultCode) {
						case 1:
						case 2:
						case 3:
							JSONObject object = null;
							try {
								// A TimeroutException from post is caught below, so on a timeout
								// no balance changes.
								object = (JSONObject)GameManager.getGameManager().post("docharge",good_id);
								try {
									// The credit follows goods_id from the server reply, not the
									// good_id argument. Ids 1, 2 and 3 add 1, 22 and 48 hcoin, and
									// id 4 adds 100000 mcoin. For example, with 5 hcoin and
									// goods_id 2, update("hcoin", 27) is called. Any other id
									// credits nothing.
									if(object.getInt("code") == 0){
										GameManager.getGameManager().showToast("充值成功");
										if(object.getInt("goods_id")==1){
											Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin()+1);
										}else if(object.getInt("goods_id")==2){
											Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin()+22);
										}else if(object.getInt("goods_id")==3){
											Singleton.getIntance().getUserData().update("hcoin", Singleton.getIntance().getUserData().getHcoin()+48);
										}else if(object.getInt("goods_id")==4){
											Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()+100000);
										}
									}else{
										GameManager.getGameManager().showToast("购买失败,请重新购买!");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
							}catch (TimeroutException e) {
								e.printStackTrace();
							}
							  System.err.println("成功");
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void exitGame() {
		// Confirming kills the whole process. Cancelling leaves the game running unchanged.
		GameInterface.exit(MainActivity.this, new GameInterface.GameExitCallback() {

			@Override
			public void onConfirmExit() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onCancelExit() {
			}
		});
	}

	

	@Override
	public JSONArray getJson(String sql) {
		GameManager.getGameManager().showProgress();
		JSONArray array = dao.getJson(sql);
		GameManager.getGameManager().hiddenProgress();
		return array;
	}

	@Override
	public <T> Map<T, JSONObject> getMapForJson(String sql, String key, Class<T> c) throws JSONException {
		Map<T, JSONObject> map = new HashMap<T, JSONObject>();
		JSONArray array = dao.getJson(sql);
		for(int i = 0;i<array.length();i++){
			JSONObject obj = array.getJSONObject(i);
			
			map.put((T)obj.get(key), obj);
		}
		return map;
	}

	@Override
	public void initDatabase() {
		// Must come before new Dao(), because the Dao constructor fetches its database from this
		// manager.
		AssetsDatabaseManager.initManager(this);
		dao = new Dao();
	}

	@Override
	public void initGame(Bundle savedInstanceState, EditInterface editInterface) {
		GameInterface.initializeApp(this);
		loadSound();
		pause = new PauseDialog(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Selects OpenGL ES 1.x rendering.
		config.useGL20 = false;// 关掉OpenGL 2

		GameManager manager = new GameManager(editInterface,this, isMusic()) {

			@Override
			public InputStream getAssetsResourceAsStream(String filename) {
				InputStream input = null;
				try {
					// If the asset cannot be opened, the error is printed and null is returned.
					input = MainActivity.this.getAssets().open(filename);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return input;
			}

			@Override
			public String getSqliteDriver() {
				return "org.sqldroid.SQLDroidDriver";
			}

			public String getDataBaseUrl() {
				// Points the JDBC URL at the zxxy.db copy that SqliteManager puts under the
				// com.hongense.fhzh folder on external storage.
				return "jdbc:sqldroid:" + SqliteManager.getDataBasePath(MainActivity.this.getApplication(), "com.hongense.fhzh", "zxxy.db", "zxxy.db");
			}
		};
		initialize(manager, config);
		// Runs after initialize. When platform music is off, music and effect volumes both start
		// at zero.
		if (!GameInterface.isMusicEnabled()) {
			manager.setEffect(0f);
			manager.setVolume(0f);
		}
	}

	@Override
	public boolean isMusic() {
		// Always true. This value is passed to the GameManager constructor.
		return true;
	}

	@Override
	public void moreGame() {
		GameInterface.viewMoreGames(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Only the first back-key event is handled here. Repeats, other keys and any
				// exception fall through to super. When Game's isclick flag is false, the event is
				// consumed and nothing else happens.
				if (event.getRepeatCount() == 0) {
					if (!Game.getIntance().isclick) {
						return flag;
					}
					System.err.println("退出游戏");
					exitGame();
					return flag;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is queued through handler instead of being shown inside onPause itself.
		handler.post(new Runnable() {

			@Override
			public void run() {
				pause.show();
			}
		});
	}

	public void playEffect(String name) {
		float volume = GameManager.getGameManager().getEffect();
		// A zero or negative effect volume skips playback entirely. Otherwise the volume goes to
		// both channels, with priority 1, no loop and normal rate.
		if (volume <= 0) {
			return;
		}
		synchronized (soundPoolMap) {
			try {
				Integer soundID = soundPoolMap.get(name);
				if (soundID != null && soundID > 0) {
					soundPool.play(soundID, volume, volume, 1, 0, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void playSound(String sound) {
		playEffect(sound);
	}
}
