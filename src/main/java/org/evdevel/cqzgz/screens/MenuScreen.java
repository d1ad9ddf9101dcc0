/*
 * Runs the game's start menu. The top-level choices form a carousel in midTable that shows one
 * button at a time and is stepped by two arrow buttons; a second, vertical account menu in
 * level2Group starts hidden. One shared click listener acts on each button's numeric name. Account
 * actions start login or quick registration on a GameManager thread, or open the login and
 * registration dialogs, and results return through this screen's ILogin, IQuickRegist and IRegist
 * callbacks. A successful login builds user, hero, reward and city data into Singleton and
 * GameManager, then moves on to the shop or home screen.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.EquipData;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.dialogs.AboutDialog;
import org.evdevel.cqzgz.dialogs.HelpDialog;
import org.evdevel.cqzgz.dialogs.LoginDialog;
import org.evdevel.cqzgz.dialogs.RegistDialog;
import org.evdevel.cqzgz.dialogs.SelectRoleDialog;
import org.evdevel.cqzgz.dialogs.SetDialog;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.HoldReward;
import org.evdevel.cqzgz.entity.LevUpReward;
import org.evdevel.cqzgz.entity.OnlineReward;
import org.evdevel.cqzgz.entity.RankReward;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.entity.TopUpReward;
import org.evdevel.cqzgz.entity.ZhaoMu;
import org.evdevel.cqzgz.interfaces.ILogin;
import org.evdevel.cqzgz.interfaces.IQuickRegist;
import org.evdevel.cqzgz.interfaces.IRegist;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;

public class MenuScreen extends GameScreen implements ILogin, IQuickRegist,
		IRegist {
	/**
	 * Top-level captions. An entry's index is also its button's name and its case in the
	 * listener's switch. Index 2 is skipped everywhere, so no button is made for it.
	 */
	String[] titlebutton = { "登录游戏", "更多游戏", "充值中心", "游戏帮助", "游戏关于",
			"游戏设置", "退出游戏" };
	/**
	 * Captions for the account menu. Their buttons are named 7 to 11 in this order, which matches
	 * cases 7 to 11 of the listener.
	 */
	String[] titlebutton2 = { "继续游戏", "切换账号", "快速注册", "新用户注册", "返回" };
	// ================================================================================
	// Fields
	// ================================================================================
	boolean ischongzhi = false;

	/**
	 * Name of the carousel button now shown. It starts at 0, matching the one button level1Menu
	 * leaves visible, and stays within 0..6 but never 2.
	 */
	int buttonindex;

	/**
	 * Holds every top-level button stacked at the same centred spot, with only one visible at a
	 * time.
	 */
	Table midTable;
	/**
	 * Outer layout: the title spans three columns above a row of left arrow, midTable and right
	 * arrow. Hiding it hides the whole top-level menu.
	 */
	Table table;

	/**
	 * Vertical account menu, shown in place of table by level2Menu and hidden again by case 11.
	 */
	LinearGroup level2Group;

	/**
	 * Shared by every menu button. The switch parses the clicked actor's name, so every button
	 * given this listener needs an integer name.
	 */
	SingleClickListener listener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Case 2 has no button, so it never arrives. Case 11 falls through into default, which
			// does nothing more.
			switch (Integer.valueOf(event.getListenerActor().getName())) {
			case 0:// 登录游戏
				// A stored account opens the second menu; with none, this falls through to quick
				// registration.
				if (Singleton.getIntance().getAccount() != null) {
					level2Menu();
					break;
				}
			// Reached both from a click on "继续游戏" and by fall-through from case 0 when no account
			// is stored. The account is read again inside the thread, so a null there means quick
			// registration instead of login.
			case 7:// 继续游戏
				// The network call runs on a GameManager thread and not in the click handler. Its
				// result comes back through Login_* or QuickRegist_* on this screen.
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						String account = Singleton.getIntance().getAccount();
						Singleton.getIntance().getAccount();

						if (account == null) {
							GameManager.getGameManager().quickRegist(MenuScreen.this);
						} else {
							GameManager.getGameManager().login(account, MenuScreen.this);
							// Cleared so that a successful login goes to HomeScreen and not
							// ShopScreen.
							ischongzhi = false;
						}
					}
				});
				break;
			case 1:// 更多游戏
				GameManager.getIntance().bridgeListener.moreGame();
				break;
			case 3:// 游戏帮助
				new HelpDialog().show(gameStage);
				break;
			case 4:// 游戏关于
				new AboutDialog().show(gameStage);
				break;
			case 5:// 游戏设置
				new SetDialog().show(gameStage);
				break;
			case 6:// 退出游戏
				GameManager.getIntance().bridgeListener.exitGame();
				break;
			// Names 8 to 11 are the account menu buttons after "继续游戏": switch account, quick
			// register, new user register and back.
			case 8:
				LoginDialog loginDialog = new LoginDialog(MenuScreen.this,
						MenuScreen.this);
				loginDialog.show(gameStage);
				break;
			case 9:
				// Same background quick registration that case 7 starts when no account is stored,
				// here without checking for one.
				GameManager.getIntance().startThread(new Runnable() {

					@Override
					public void run() {
						GameManager.getGameManager().quickRegist(MenuScreen.this);
					}
				});
				break;
			case 10:
				new RegistDialog(MenuScreen.this).show(gameStage);
				break;
			// Returns to the top-level menu by undoing what level2Menu did.
			case 11:
				table.setVisible(true);
				level2Group.setVisible(false);
			default:
				break;
			}
		}
	};

	// ================================================================================
	// ILogin对象
	// ================================================================================
	@Override
	public void Login_Fail(JSONObject json) {
		try {
			// When firstLogin is set, the account is registered quickly instead, and the flow goes
			// on in QuickRegist_Success. Otherwise the server's "info" text is shown as a toast on
			// the upper stage.
			if (json.optBoolean("firstLogin")) {
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						GameManager.getGameManager().quickRegist(MenuScreen.this);
					}
				});
			} else {
				Toast.makeText(Game.getIntance().upperStage,
						json.getString("info")).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the client's data from the login reply, then changes screen. Any JSONException stops
	 * the load midway: it is only printed, so whatever was stored before it stays, and no screen
	 * change happens.
	 */
	@Override
	public void Login_Success(JSONObject json) {
		try {
			// Catalogues keyed by "code": every skill and equipment row from the bridge's local
			// tables. Hero items below refer to them by goods_code and skill_code.
			HashMap<String, JSONObject> skills = new HashMap<String, JSONObject>();
			HashMap<String, JSONObject> equips = new HashMap<String, JSONObject>();
			// 获取所有的技能、装备
			JSONArray skillsArray = Game.getIntance().bridgeListener
					.getJson("select * from t_skill");
			JSONArray equipsArray = Game.getIntance().bridgeListener
					.getJson("select * from t_equipment");

			for (int i = 0; i < skillsArray.size(); i++) {
				JSONObject js = skillsArray.getJSONObject(i);
				skills.put(js.getString("code"), js);
			}

			for (int i = 0; i < equipsArray.size(); i++) {
				JSONObject js = equipsArray.getJSONObject(i);
				equips.put(js.getString("code"), js);
			}

			// The user data must be in Singleton before setBingzhong, since that call reads it
			// back from there.
			UserData userData = Tools.getObjectByMap(
					json.getJSONObject("user"), UserData.class);
			// 加载玩家今日剩余答题次数
			userData.setDatiCount(json.getInt("dati"));

			Singleton.getIntance().setUserData(userData);
			// 玩家兵种
			Singleton.getIntance().getUserData()
					.setBingzhong(json.getJSONObject("bingzhong"));

			// 我的英雄
			List<HeroData> heros = new ArrayList<HeroData>();

			// Each hero's equipment and skills come from the catalogue rows found by code, with
			// the per-hero instance id and level put onto them.
			JSONArray herosArray = json.getJSONArray("heros");

			for (int i = 0; i < herosArray.length(); i++) {
				JSONObject heroJson = herosArray.getJSONObject(i);

				HeroData hero = new HeroData();
				hero = Tools.getObjectByMap(heroJson, HeroData.class);

				Map<Integer, EquipData> equipment = new HashMap<Integer, EquipData>();
				JSONArray equipsArr = new JSONArray();
				equipsArr = heroJson.getJSONArray("equips");

				for (int j = 0; j < equipsArr.size(); j++) {
					JSONObject equipJson = equipsArr.getJSONObject(j);

					// A goods_code not in the catalogue gives null here. The NullPointerException
					// that follows is not a JSONException, so the catch below does not handle it.
					JSONObject jsEquip = equips.get(equipJson
							.getString("goods_code"));
					// The shared catalogue entry is overwritten with this item's id and level just
					// before conversion. The conversion has to follow these puts directly, because
					// the next item with the same code overwrites them again.
					jsEquip.put("id", equipJson.getInt("id"));
					jsEquip.put("lev", equipJson.getInt("goods_lev"));

					EquipData equipData = Tools.getObjectByMap(jsEquip,
							EquipData.class);
					// Keyed by instance id, so two items with the same goods_code on one hero stay
					// separate entries.
					equipment.put(equipJson.getInt("id"), equipData);
				}
				hero.setEquips(equipment);

				Map<Integer, EffectData> heroSkills = new HashMap<Integer, EffectData>();
				JSONArray skillsArr = new JSONArray();
				skillsArr = heroJson.getJSONArray("skills");

				for (int j = 0; j < skillsArr.size(); j++) {
					JSONObject skillJson = skillsArr.getJSONObject(j);
					// The upper-cased skill code is the key EffectData.create is given. The
					// catalogue row, with this skill's id and lev put on it, supplies the rest.
					String skillCode = skillJson.getString("skill_code");
					JSONObject jsSkills = skills.get(skillCode);
					jsSkills.put("id", skillJson.getInt("id"));
					jsSkills.put("lev", skillJson.getInt("skill_lev"));
					EffectData effect = EffectData.create(
							skillCode.toUpperCase(), jsSkills);
					effect.setLev(effect.getLev());
					heroSkills.put(skillJson.getInt("id"), effect);
				}
				hero.setSkills(heroSkills);

				heros.add(hero);
			}

			// The hero list is replaced as a whole, after every hero has been built.
			Singleton.getIntance().setHeroDatas(heros);

			// 玩家收税总览
			TheTax thetax = Tools.getObjectByMap(
					json.getJSONObject("thetax"), TheTax.class);
			// Each reward and tax object is initialized before it is stored, and is found later by
			// its string key in GameManager.
			thetax.initialize();
			GameManager.getGameManager().putItem("thetax", thetax);

			// 强制收税
			ForcedTheTax forcedtax = Tools.getObjectByMap(
					json.getJSONObject("forcedthetax"), ForcedTheTax.class);
			forcedtax.initialize();
			GameManager.getGameManager().putItem("forcedthetax", forcedtax);

			// 在线奖励
			OnlineReward onlinereward = Tools.getObjectByMap(
					json.getJSONObject("onlinetime"), OnlineReward.class);
			onlinereward.initialize();
			GameManager.getGameManager().putItem("onlinereward", onlinereward);

			// 充值奖励
			TopUpReward topupreward = Tools.getObjectByMap(
					json.getJSONObject("topup"), TopUpReward.class);
			topupreward.initialize();
			GameManager.getGameManager().putItem("topupreward", topupreward);

			// 招募
			ZhaoMu zhaomu = Tools.getObjectByMap(json.getJSONObject("zhaomu"),
					ZhaoMu.class);
			zhaomu.initialize();
			GameManager.getGameManager().putItem("zhaomu", zhaomu);

			// 等级奖励
			LevUpReward levupreward = Tools.getObjectByMap(
					json.getJSONObject("levup"), LevUpReward.class);
			levupreward.initialize();
			GameManager.getGameManager().putItem("levupreward", levupreward);

			// 连续登陆
			HoldReward holdreward = Tools.getObjectByMap(
					json.getJSONObject("hold"), HoldReward.class);
			holdreward.initialize();
			GameManager.getGameManager().putItem("holdreward", holdreward);

			// 排名奖励
			RankReward rankreward = Tools.getObjectByMap(
					json.getJSONObject("rankreward"), RankReward.class);
			rankreward.initialize();
			GameManager.getGameManager().putItem("rankreward", rankreward);

			// 获取所有的城池
			JSONArray cityjson = json.getJSONArray("robs");

			// Cities are stored under "city0", "city1" and so on, in the order of the "robs"
			// array.
			for (int i = 0; i < cityjson.length(); i++) {
				JSONObject robjson = cityjson.getJSONObject(i);
				City rob = Tools.getObjectByMap(robjson, City.class);
				rob.initialize();
				GameManager.getGameManager().putItem("city" + i, rob);
			}

			// Shop is pushed over this screen with NODISS_LOAD, while home replaces it with
			// DISS_LOAD. Both calls pass the same 3 and true.
			if (ischongzhi) {
				Game.getIntance().push(new ShopScreen(), LoadType.NODISS_LOAD,
						3, true);
			} else {
				Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD,
						3, true);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * check=true path: the same loading as Login_Success(JSONObject). When the nickname is empty
	 * the role dialog is shown instead, and its login loads the data once a role is chosen.
	 */
	@Override
	public void Login_Success(Boolean check, JSONObject json) {
		if (check) {
			// A JSONException while reading the nickname is only printed, and control goes on into
			// the loading block below as if a nickname were present.
			try {
				JSONObject user = json.getJSONObject("user");
				String nickname = user.getString("nickname");
				if (nickname == null || "".equals(nickname)) {
					new SelectRoleDialog(user, this).show(gameStage);
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				HashMap<String, JSONObject> skills = new HashMap<String, JSONObject>();
				HashMap<String, JSONObject> equips = new HashMap<String, JSONObject>();
				// 获取所有的技能、装备
				JSONArray skillsArray = Game.getIntance().bridgeListener
						.getJson("select * from t_skill");
				JSONArray equipsArray = Game.getIntance().bridgeListener
						.getJson("select * from t_equipment");

				for (int i = 0; i < skillsArray.size(); i++) {
					JSONObject js = skillsArray.getJSONObject(i);
					skills.put(js.getString("code"), js);
				}

				for (int i = 0; i < equipsArray.size(); i++) {
					JSONObject js = equipsArray.getJSONObject(i);
					equips.put(js.getString("code"), js);
				}

				UserData userData = Tools.getObjectByMap(
						json.getJSONObject("user"), UserData.class);
				// 加载玩家今日剩余答题次数
				userData.setDatiCount(json.getInt("dati"));

				Singleton.getIntance().setUserData(userData);
				// 玩家兵种
				Singleton.getIntance().getUserData()
						.setBingzhong(json.getJSONObject("bingzhong"));

				// 我的英雄
				List<HeroData> heros = new ArrayList<HeroData>();

				JSONArray herosArray = json.getJSONArray("heros");

				for (int i = 0; i < herosArray.length(); i++) {
					JSONObject heroJson = herosArray.getJSONObject(i);

					HeroData hero = new HeroData();
					hero = Tools.getObjectByMap(heroJson, HeroData.class);

					Map<Integer, EquipData> equipment = new HashMap<Integer, EquipData>();
					JSONArray equipsArr = new JSONArray();
					equipsArr = heroJson.getJSONArray("equips");

					for (int j = 0; j < equipsArr.size(); j++) {
						JSONObject equipJson = equipsArr.getJSONObject(j);

						JSONObject jsEquip = equips.get(equipJson
								.getString("goods_code"));
						jsEquip.put("id", equipJson.getInt("id"));
						jsEquip.put("lev", equipJson.getInt("goods_lev"));

						EquipData equipData = Tools.getObjectByMap(jsEquip,
								EquipData.class);
						equipment.put(equipJson.getInt("id"), equipData);
					}
					hero.setEquips(equipment);

					Map<Integer, EffectData> heroSkills = new HashMap<Integer, EffectData>();
					JSONArray skillsArr = new JSONArray();
					skillsArr = heroJson.getJSONArray("skills");

					for (int j = 0; j < skillsArr.size(); j++) {
						JSONObject skillJson = skillsArr.getJSONObject(j);
						String skillCode = skillJson.getString("skill_code");
						JSONObject jsSkills = skills.get(skillCode);
						jsSkills.put("id", skillJson.getInt("id"));
						jsSkills.put("lev", skillJson.getInt("skill_lev"));
						EffectData effect = EffectData.create(
								skillCode.toUpperCase(), jsSkills);
						effect.setLev(effect.getLev());
						heroSkills.put(skillJson.getInt("id"), effect);
					}
					hero.setSkills(heroSkills);

					heros.add(hero);
				}

				Singleton.getIntance().setHeroDatas(heros);

				// 玩家收税总览
				TheTax thetax = Tools.getObjectByMap(
						json.getJSONObject("thetax"), TheTax.class);
				thetax.initialize();
				GameManager.getGameManager().putItem("thetax", thetax);

				// 强制收税
				ForcedTheTax forcedtax = Tools.getObjectByMap(
						json.getJSONObject("forcedthetax"), ForcedTheTax.class);
				forcedtax.initialize();
				GameManager.getGameManager().putItem("forcedthetax", forcedtax);

				// 在线奖励
				OnlineReward onlinereward = Tools.getObjectByMap(
						json.getJSONObject("onlinetime"), OnlineReward.class);
				onlinereward.initialize();
				GameManager.getGameManager().putItem("onlinereward", onlinereward);

				// 充值奖励
				TopUpReward topupreward = Tools.getObjectByMap(
						json.getJSONObject("topup"), TopUpReward.class);
				topupreward.initialize();
				GameManager.getGameManager().putItem("topupreward", topupreward);

				// 招募
				ZhaoMu zhaomu = Tools.getObjectByMap(
						json.getJSONObject("zhaomu"), ZhaoMu.class);
				zhaomu.initialize();
				GameManager.getGameManager().putItem("zhaomu", zhaomu);

				// 等级奖励
				LevUpReward levupreward = Tools.getObjectByMap(
						json.getJSONObject("levup"), LevUpReward.class);
				levupreward.initialize();
				GameManager.getGameManager().putItem("levupreward", levupreward);

				// 连续登陆
				HoldReward holdreward = Tools.getObjectByMap(
						json.getJSONObject("hold"), HoldReward.class);
				holdreward.initialize();
				GameManager.getGameManager().putItem("holdreward", holdreward);

				// 排名奖励
				RankReward rankreward = Tools.getObjectByMap(
						json.getJSONObject("rankreward"), RankReward.class);
				rankreward.initialize();
				GameManager.getGameManager().putItem("rankreward", rankreward);

				// 获取所有的城池
				JSONArray cityjson = json.getJSONArray("robs");

				for (int i = 0; i < cityjson.length(); i++) {
					JSONObject robjson = cityjson.getJSONObject(i);
					City rob = Tools.getObjectByMap(robjson, City.class);
					rob.initialize();
					GameManager.getGameManager().putItem("city" + i, rob);
				}

				if (ischongzhi) {
					Game.getIntance().push(new ShopScreen(),
							LoadType.NODISS_LOAD, 3, true);
				} else {
					Game.getIntance().change(new HomeScreen(),
							LoadType.DISS_LOAD, 3, true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With check false, role selection always opens, whatever the nickname holds.
			try {
				JSONObject user = json.getJSONObject("user");
				new SelectRoleDialog(user, this).show(gameStage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// ================================================================================
	// Implements IQuickRegist
	// ================================================================================
	@Override
	public void QuickRegist_Fail(JSONObject json) {
	}

	/**
	 * Stores the generated login name and password as the current account, so a later "继续游戏" logs
	 * in with them, then asks the player to choose a role.
	 */
	@Override
	public void QuickRegist_Success(JSONObject json) {
		try {
			Singleton.getIntance().setAccount(json.getString("loginname"),
					json.getString("password"));
			new SelectRoleDialog(json, this).show(gameStage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// ================================================================================
	// Implements IRegist
	// ================================================================================
	@Override
	public void Regist_Fail(JSONObject json) {
		// The server's "info" text is shown through GameManager's toast.
		try {
			GameManager.getIntance().showToast(json.getString("info"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Regist_Success(JSONObject json) {
		try {
			Singleton.getIntance().setAccount(json.getString("loginname"),
					json.getString("password"));
			new SelectRoleDialog(json, this).show(gameStage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout order matters: midTable must exist before level1Menu fills it. The account menu is
	 * positioned only after all its buttons are added, so its height includes them.
	 */
	@Override
	protected void build() {
		super.build();
		midTable = new Table(240, 100);
		Image title = new Image(
				SkinFactory.getSkinFactory().getDrawable("188"));
		table = new Table();
		level2Group = new LinearGroup(LinearGroup.VERTICAL);
		// Places the title 30 units above the point where its top would touch the stage top.
		title.setPosition(-10, gameStage.getHeight() - title.getHeight() + 30);
		table.add(title).colspan(3).row();

		Group leftButton = new Group();
		ImageButton leftArrow = new ImageButton(SkinFactory.getSkinFactory()
				.getSkin(), "jiantou2");
		leftButton.addActor(leftArrow);
		leftButton.setWidth(leftArrow.getWidth());
		// Together with the negative X scale on the next line, the origin mirrors the shared
		// "jiantou2" arrow so that it points left. The 5-unit shift nudges where the mirrored
		// image lands.
		leftButton.setOriginX(leftButton.getWidth() / 2 - 5);
		leftButton.setScaleX(-1);
		leftButton.setSize(leftArrow.getWidth(), leftArrow.getHeight());
		// The negative pads draw each arrow 80 units in toward midTable.
		table.add(leftButton).padRight(-80);
		leftButton.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Steps back and skips 2, which has no button, then wraps below 0 to 6. For
				// example 3 goes to 2 and then 1, and 0 goes to -1 and then 6.
				buttonindex--;
				if (buttonindex == 2) {
					buttonindex--;
				}
				if (buttonindex <= -1) {
					buttonindex = 6;
				}
				setMidTable(buttonindex);
			}
		});

		table.add(midTable);

		Group rightButton = new Group();
		ImageButton rightArrow = new ImageButton(SkinFactory.getSkinFactory()
				.getSkin(), "jiantou2");
		rightButton.addActor(rightArrow);
		rightButton.setSize(rightArrow.getWidth(), rightArrow.getHeight());
		table.add(rightButton).padLeft(-80);
		rightButton.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Steps forward and skips 2, then wraps at 7 to 0. For example 1 goes to 2 and
				// then 3, and 6 goes to 7 and then 0.
				buttonindex++;
				if (buttonindex == 2) {
					buttonindex++;
				}
				if (buttonindex >= 7) {
					buttonindex = 0;
				}
				setMidTable(buttonindex);
			}
		});

		table.setPosition(250, 250);
		gameStage.addActor(table);
		level1Menu();
		// The names 7 to 11 keep these buttons apart from the top-level cases 0 to 6 in the shared
		// listener.
		for (int i = 0; i < 5; i++) {
			TextButton button = Tools.createTextButton(titlebutton2[i],
					SkinFactory.getSkinFactory().getSkin(), "yellow3");
			button.getLabel().setFontScale(1.2f);
			button.getLabelCell().padBottom(22).padRight(10);
			button.setName("" + (i + 7));
			button.addListener(listener);
			level2Group.addActor(button);
		}

		// Vertically centred at x 30, from the group's height after all five buttons were added.
		level2Group.setPosition(30, (gameStage.getHeight() - level2Group.getHeight()) / 2);
		gameStage.addActor(level2Group);
		// Hidden until level2Menu switches it in. The top-level table starts visible.
		level2Group.setVisible(false);
	}

	/**
	 * Creates buttons 0, 1, 3, 4, 5 and 6, each centred in midTable and named with its index. Only
	 * button 0 stays visible, which matches buttonindex starting at 0. Calling this again would
	 * add a second set of buttons.
	 */
	public void level1Menu() {
		for (int i = 0; i < 7; i++) {
			if (i == 2) {
				continue;
			}
			// Button 1 uses the "moregame" style. All other buttons use "yellow3".
			if (i == 1) {
				TextButton button = new TextButton(titlebutton[i],
						SkinFactory.getSkinFactory().getSkin(), "moregame");
				button.getLabel().setFontScale(1.2f);
				button.getLabelCell().padBottom(22).padRight(10);
				button.setName("" + i);
				button.setPosition((midTable.getWidth() - button.getWidth()) / 2,
						(midTable.getHeight() - button.getHeight()) / 2);
				button.addListener(listener);
				midTable.addActor(button);

				// Since i is 1 in this branch, the button is always hidden here.
				if (i != 0) {
					button.setVisible(false);
				}
			} else {
				TextButton button = new TextButton(titlebutton[i],
						SkinFactory.getSkinFactory().getSkin(), "yellow3");

				button.getLabel().setFontScale(1.2f);
				button.getLabelCell().padBottom(22).padRight(10);
				button.setName("" + i);
				button.setPosition((midTable.getWidth() - button.getWidth()) / 2,
						(midTable.getHeight() - button.getHeight()) / 2);
				button.addListener(listener);
				midTable.addActor(button);
				if (i != 0) {
					button.setVisible(false);
				}

			}
		}
	}

	/**
	 * Swaps the top-level table for the account menu; case 11 swaps them back.
	 */
	public void level2Menu() {
		table.setVisible(false);
		level2Group.setVisible(true);
	}

	/**
	 * Shows progress while connecting. Animations are built only the first time, when animMap is
	 * still null, so returning to this screen does not rebuild them.
	 */
	@Override
	public void loadData() {
		GameManager.getIntance().showProgress();
		Game.getIntance().controller.connect("");

		if (Singleton.getIntance().animMap == null) {
			Singleton.getIntance().initAnimations();
		}
		GameManager.getIntance().hiddenProgress();
	}

	/**
	 * Builds the menu background image stretched to the full back stage, wrapped in a group of the
	 * same size.
	 */
	@Override
	protected Group setBackgroud() {
		TextureRegion background = SkinFactory.getSkinFactory().getDrawable(
				"menubackgroud", TextureRegion.class);
		Image image = new Image(background);
		image.setSize(backStage.getWidth(), backStage.getHeight());
		Group g = new Group();
		g.addActor(image);
		g.setSize(image.getWidth(), image.getHeight());
		return g;
	}

	/**
	 * Shows the carousel button whose name equals buttonindex and hides any other visible one. The
	 * field, not the argument, decides the match; both arrow listeners pass that same value.
	 */
	public void setMidTable(int index) {
		for (Actor button : midTable.getChildren()) {
			// Every midTable child must have an integer name, or parseInt throws.
			if (button.isVisible() && buttonindex != Integer.parseInt(button.getName())) {
				button.setVisible(false);
			}
			if (buttonindex == Integer.parseInt(button.getName())) {
				button.setVisible(true);
			}
		}
	}

}
