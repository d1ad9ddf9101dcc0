/*
 * Runs the tavern screen, which offers three candidate heroes and lets the player recruit them or
 * refresh the offer. loadData fills heroMap with slots 0 to 2 from the server. upGroup renders the
 * slots, and zhaomuReflash disables the recruit buttons of slots already taken. Zhaomu(index)
 * recruits one slot, and doReflash asks for a new set of three, choosing the request by the shared
 * reflashType. Server posts block, so reply handling that touches actors is handed back to the
 * render thread with Gdx.app.postRunnable.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.dialogs.MessageDialog;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.entity.ZhaoMu;
import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 酒馆
 */
public class JiuguanScreen extends UIScreen implements NoticeListener {
	UserData userData = Singleton.getIntance().getUserData();
	/**
	 * Candidate heroes keyed by slot 0 to 2, which is also the recruit button order in
	 * zhaomuTable. A value with status 0 is a hero that is already recruited.
	 */
	Map<Integer, JSONObject> heroMap = new HashMap<Integer, JSONObject>();
	Map<Integer, JSONObject> heroTempMap = new HashMap<Integer, JSONObject>();
	LinearGroup herogroup;
	Table zhaomuTable;
	/**
	 * Server ids of the three current candidates, indexed by slot. getID fills it before each
	 * refresh request, and refresh replies overwrite it.
	 */
	int[] ids;
	JSONArray array;
	Random random;
	/**
	 * Indexed directly by a hero's role value, so roles 0 to 5 have names here.
	 */
	String[] zhiyeName = { "统帅", "猛将", "谋士", "射手", "刺客", "贤臣" };
	/**
	 * These labels are made in the constructor, so theTaxTick can set cdtime's text even before
	 * build places it in the bottom bar.
	 */
	Label cdtime, shengyu;
	ZhaoMu zhaoMu;

	public JiuguanScreen(ZhaoMu zhaoMu) {
		this.zhaoMu = zhaoMu;
		// Registers for the ZhaoMu notices that drive theTaxTick; dispose removes this
		// registration.
		this.zhaoMu.addNoticeListenerItem(this);
		cdtime = new Label("00:00:00", SkinFactory.getSkinFactory().getSkin());
		cdtime.setAlignment(Align.center);

		shengyu = new Label("", SkinFactory.getSkinFactory().getSkin());
		shengyu.setAlignment(Align.center);
	}

	/**
	 * Builds the bottom bar: the countdown and remaining-count box, the two refresh buttons and
	 * the quality legend. It also replaces the stored zhaoMu with the argument.
	 */
	public FrameDivision DownGroup(ZhaoMu zhaoMu) {
		this.zhaoMu = zhaoMu;

		FrameDivision divisionBg = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "mood");
		divisionBg.setSize(940, 81);

		FrameDivision divisionTime = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "brown");
		divisionTime.setSize(140, 60);
		divisionTime.add(cdtime).padBottom(10).row();
		shengyu.setText("还剩" + zhaoMu.getCount() + "次");
		divisionTime.add(shengyu).padBottom(10);
		divisionBg.add(divisionTime).padLeft(20).expand();

		TextButton button = Tools.createTextButton("普通刷新", SkinFactory.getSkinFactory().getSkin());
		divisionBg.add(button).expand();
		button.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// reflashType must be set before doReflash runs, because the worker thread reads
				// the field when it runs rather than capturing a value.
				reflashType = 0;
				// isReceive 1 means the refresh time has not come and 2 means the daily limit is
				// reached. Any other value starts the refresh on a separate thread.
				switch (zhaoMu.isReceive()) {
				case 1:
					Toast.makeText(Game.getIntance().upperStage, "您现在不能刷新！还未到刷新的时间").show();
					break;
				case 2:
					Toast.makeText(Game.getIntance().upperStage, "您现在不能刷新！已经达到一天中的最大次数").show();
					break;
				default:
					Game.getIntance().startThread(new Runnable() {
						@Override
						public void run() {
							doReflash();
						}
					});
					break;
				}
			}
		});

		TextButton button2 = Tools.createTextButton("元宝刷新", SkinFactory.getSkinFactory().getSkin());
		divisionBg.add(button2).expand();
		button2.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The paid refresh asks for confirmation first, and only the left button goes on
				// to the coin check.
				MessageDialog md = MessageDialog.make("确定", "取消", "本次刷新将花费50000铜钱\n,是否确定?");
				md.show(gameStage);
				md.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						reflashType = 1;
						// The 50000 checked here is also the amount the reflashHero reply handler
						// subtracts from the local balance on success.
						if (Singleton.getIntance().getUserData().getMcoin() < 50000) {
							Toast.makeText(Game.getIntance().upperStage, "您的铜钱不足").show();
						} else {
							doReflash();
						}

					}
				});
				md.setRightClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						hide();
					}
				});
			}
		});

		LinearGroup pzGroup = new LinearGroup(LinearGroup.VERTICAL);
		pzGroup.addActor(new Label("武将品质", SkinFactory.getSkinFactory().getSkin()));
		LinearGroup pz2 = new LinearGroup(LinearGroup.HORIZONTAL);
		pz2.setMargin(1);
		// The legend shows icons "32" to "35" with a "36" separator between neighbours, so four
		// icons and three separators. Quality q maps to icon q+31 in roleGroup, so qualities 1 to
		// 4 line up with this legend.
		for (int i = 0; i < 4; i++) {
			pz2.addActor(new Image(SkinFactory.getSkinFactory().getDrawable(i + 32 + "", TextureRegion.class)));

			if (i != 3)
				pz2.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("36", TextureRegion.class)));
		}
		pzGroup.addActor(pz2);
		divisionBg.add(pzGroup).padRight(20).expand();
		return divisionBg;
	}

	/**
	 * Recruits the hero in the given slot. It prices the hero by quality, posts "Zhaomu", and on
	 * success builds a local HeroData with its skills, charges the coins and redraws the slots.
	 */
	public void Zhaomu(int index) {
		JSONObject object = heroMap.get(index);
		int price = 0;
		try {
			// getPrice returns a string, so it is parsed here. If the lookup throws, price stays 0
			// and the request still goes out with money 0.
			price = Integer.parseInt(getPrice(object.getInt("quality")));
			// A balance equal to the price is refused too. For example, quality 3 costs 50000, so
			// exactly 50000 coins is not enough.
			if (Singleton.getIntance().getUserData().getMcoin() <= price) {
				Toast.makeText(Game.getIntance().upperStage, "抱歉，您的铜钱不足").show();
				return;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONObject request = new JSONObject();
			try {
				
				// The hero's server id is read from "id", or failing that from the key named by
				// the slot number, the same rule getID uses.
				request.put("id", object.has("id") ? object.getInt("id") : object.getInt(index+""));
				request.put("money", price);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject jsonObject = (JSONObject) Game.getIntance().post("Zhaomu", request);
			
			// The mission is submitted right after the post, before the reply's "info" flag is
			// examined.
			if (Singleton.getIntance().getUserData().getMission_id() == 21 && Singleton.getIntance().getUserData().getMission_status() == 1) {
				cqzgTools.tiJiaoMission();
			}
			
			try {
				if (jsonObject.getBoolean("info")) {
					try {
						// Marking the slot status 0 lets zhaomuReflash disable its button once the
						// view is rebuilt below.
						object.put("status", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					JSONObject jsonObj = jsonObject.getJSONObject("hero");

					HeroData heroData = new HeroData();
					heroData.setId(jsonObj.getInt("id"));
					// pro_id takes the candidate id that was sent, not the id of the newly created
					// hero from the reply.
					heroData.setPro_id(request.getInt("id"));
					heroData.setName(jsonObj.getString("name"));
					heroData.setExp(jsonObj.getInt("exp"));
					heroData.setLev(jsonObj.getInt("lev"));
					heroData.setPos(jsonObj.getInt("pos"));
					heroData.setQuality(jsonObj.getInt("quality"));
					heroData.setRole(jsonObj.getInt("role"));
					heroData.setMartial(jsonObj.getInt("martial"));
					heroData.setStrategy(jsonObj.getInt("strategy"));
					heroData.setCorporeity(jsonObj.getInt("corporeity"));
					heroData.setArmies(jsonObj.getInt("armies"));
					heroData.setBingzhong(8);
					Map<Integer, EffectData> skillMap = new HashMap<Integer, EffectData>();

					JSONArray jsonArray = new JSONArray();
					jsonArray = jsonObj.getJSONArray("skills");
					System.out.println(jsonArray);
					// Each skill in the reply is resolved against the local t_skill table by its
					// code. Skills with no matching row are left out of the map.
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject heroSkill = jsonArray.getJSONObject(i);
						String skill_code = heroSkill.getString("skill_code");
						// quotes are doubled so the code stays inside the SQL literal
						JSONArray skillRows = Game.getIntance().bridgeListener
								.getJson("select * from t_skill where code='" + skill_code.replace("'", "''") + "'");
						if (skillRows.length() > 0) {
							JSONObject skillRow = skillRows.getJSONObject(0);
							// The row from the local table is given the hero's own skill id and
							// level before EffectData.create reads it.
							skillRow.put("id", heroSkill.getInt("id"));
							skillRow.put("lev", heroSkill.getInt("skill_lev"));
							
							EffectData effectData = EffectData.create(skill_code.toUpperCase(), skillRow);
							effectData.setLev(effectData.getLev());

							skillMap.put(heroSkill.getInt("id"), effectData);
							// The same map object is passed on every pass, so after the loop the
							// hero holds every resolved skill keyed by its skill id.
							heroData.setSkills(skillMap);
						}
					}
					Singleton.getIntance().getHeroDatas().add(heroData);
					Game.getIntance().showToast("招募成功");
					// The coin balance is charged locally with the price computed before the post,
					// not with a value from the reply.
					userData.update("mcoin", userData.getMcoin() - price);
					// upGroup only appends, so the old slot views must be cleared first or the row
					// would hold six entries.
					herogroup.clearChildren();
					upGroup();
					zhaomuReflash();
					return;
				}
				Game.getIntance().showToast("招募失败");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds one recruit button per slot in order 0, 1, 2. zhaomuReflash and reflashZhaomu rely on
	 * this child order matching the heroMap slots.
	 */
	public void ZhaomuGroup() {
		for (int i = 0; i < 3; i++) {
			TextButton textButton = Tools.createTextButton("招募", SkinFactory.getSkinFactory().getSkin(), "yellow");
			textButton.setName("" + i);

			zhaomuTable.add(textButton).padRight(160).padLeft(40);
			final int index = i;
			textButton.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					Zhaomu(index);
				}
			});
		}
	}

	/**
	 * Lays out the hero row, the recruit button row and the bottom bar in one vertical group. The
	 * group is centred horizontally on the background and set 20 units up.
	 */
	@Override
	protected void build() {
		super.build();
		zhaomuTable = new Table(950, 50);
		ids = new int[3];
		array = new JSONArray();
		random = new Random();
		herogroup = new LinearGroup(LinearGroup.HORIZONTAL);
		herogroup.setSize(900, 100);
		LinearGroup verticalGroup = new LinearGroup(LinearGroup.VERTICAL);
		verticalGroup.setMargin(20);
		verticalGroup.addActor(herogroup);
		verticalGroup.addActor(zhaomuTable);
		verticalGroup.addActor(DownGroup(zhaoMu));
		verticalGroup.setPosition((uiBackgroud.getWidth() - verticalGroup.getWidth()) / 2, 20);
		uiBackgroud.addActor(verticalGroup);

		// The recruit buttons are added after the table is placed in the layout. Their listeners
		// call Zhaomu with the slot captured in the final index.
		ZhaomuGroup();

	}

	/**
	 * Removes the notice listener added in the constructor, so ZhaoMu stops calling back into a
	 * disposed screen.
	 */
	@Override
	public void dispose() {
		zhaoMu.removeNoticeListenerItem(this);
		super.dispose();
	}

	/**
	 * Selects the refresh request: 0 posts "receiveZhaomu", 1 posts "reflashHero" and 2 posts
	 * "VIP5". The click handlers set it before calling doReflash.
	 */
	int reflashType = 0;

	/**
	 * Runs the request on a new thread started from the render thread, keeping the blocking post
	 * off the render loop. The reply is applied back on the render thread.
	 */
	public void doReflash() {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {

				new Thread() {
					public void run() {
						// Current candidate ids are gathered first, because the request sends them
						// under keys "0" to "2" next to the ZhaoMu id.
						getID();
						try {

							int id = zhaoMu.getId();
							JSONObject request = new JSONObject();
							try {
								request.put("id", id);

								request.put("0", ids[0]);
								request.put("1", ids[1]);
								request.put("2", ids[2]);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (reflashType == 0) {

								final JSONObject jsonObj = (JSONObject) Game.getIntance().post("receiveZhaomu", request);
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										try {
											// The free refresh reply is applied only when "info"
											// is true. Code 0 replaces the candidates and code 1
											// shows a message.
											if (jsonObj.getBoolean("info")) {
												switch (jsonObj.getInt("code")) {
												case 0:// 刷新成功
													heroMap.clear();
													// The remaining count comes from the server's
													// curcount rather than a local decrement. reset is
													// called on zhaoMu before the label is rewritten.
													zhaoMu.setCount(jsonObj.getInt("curcount"));
													zhaoMu.reset();
													shengyu.setText("还剩" + zhaoMu.getCount() + "次");
													for (int i = 0; i < 3; i++) {
														// The new ids come from the "data" object keyed "0"
														// to "2". The hero objects come from the "hero"
														// array by position.
														ids[i] = jsonObj.getJSONObject("data").getInt(i + "");
													}
													for (int i = 0; i < 3; i++) {
														try {
															heroMap.put(i, jsonObj.getJSONArray("hero").getJSONObject(i));
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
													// reflashOver rebuilds the slot views and re-enables
													// all three recruit buttons, because a new set has
													// not been recruited yet.
													reflashOver();
													break;
												case 1:// 刷新失败
													Toast.makeText(Game.getIntance().upperStage, jsonObj.getString("info"))
															.show();
													break;
												}

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							} else if (reflashType == 1) {
								final JSONObject jsonObj = (JSONObject) Game.getIntance().post("reflashHero", request);
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										try {
											if (jsonObj.getBoolean("info")) {
												heroMap.clear();
												for (int i = 0; i < 3; i++) {
													ids[i] = jsonObj.getJSONObject("data").getInt(i + "");
												}
												for (int i = 0; i < 3; i++) {
													heroMap.put(i, jsonObj.getJSONArray("hero").getJSONObject(i));
												}
												Toast.makeText(Game.getIntance().upperStage, "刷新成功").show();
												// The paid refresh charges 50000 coins locally, and
												// only after the server reports success.
												userData.update("mcoin", userData.getMcoin() - 50000);
												reflashOver();
												return;
											} else
												Toast.makeText(Game.getIntance().upperStage, "刷新失败").show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							} else if (reflashType == 2) {
								// The VIP5 reply is handled like the paid one but charges nothing.
								// On failure it shows the reply's "error" text.
								final JSONObject jsonObj = (JSONObject) Game.getIntance().post("VIP5", request);
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										try {
											if (jsonObj.getBoolean("info")) {
												heroMap.clear();
												for (int i = 0; i < 3; i++) {
													ids[i] = jsonObj.getJSONObject("data").getInt(i + "");
												}
												for (int i = 0; i < 3; i++) {
													heroMap.put(i, jsonObj.getJSONArray("hero").getJSONObject(i));
												}
												Toast.makeText(Game.getIntance().upperStage, "刷新成功").show();
												reflashOver();
												return;
											} else
												Toast.makeText(Game.getIntance().upperStage, jsonObj.getString("error"))
														.show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		});
	}

	/**
	 * Copies each slot's server id into ids using the same rule as Zhaomu: the "id" field if
	 * present, otherwise the key named by the slot. For example, slot 1 without "id" reads key
	 * "1".
	 */
	public void getID() {

		for (int i = 0; i < 3; i++) {
			try {
				if (heroMap.get(i).has("id"))
					ids[i] = heroMap.get(i).getInt("id");
				else
					ids[i] = heroMap.get(i).getInt("" + i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onlineTime(long tick) {
	}

	/**
	 * Maps roles 0 to 4 to portraits "m01" to "m05"; any other role, negative ones included, gets
	 * "m06".
	 */
	public String getRole(int role) {
		String imageName = "m01";
		switch (role) {
		case 0:
			imageName = "m01";
			break;
		case 1:
			imageName = "m02";
			break;
		case 2:
			imageName = "m03";
			break;
		case 3:
			imageName = "m04";
			break;
		case 4:
			imageName = "m05";
			break;
		default:
			imageName = "m06";
			break;
		}
		return imageName;
	}

	/**
	 * Loads the candidates from "getHero". If the list is empty it posts "setHero2" to create a
	 * set and takes its first three entries. The views are then built on the render thread.
	 */
	@Override
	protected void loadData() {
		super.loadData();
		try {
			JSONArray heroes = (JSONArray) Game.getIntance().post("getHero", 0);
			for (int i = 0; i < heroes.length(); i++) {
				try {
					// Slots are keyed by each hero's "pos" field, not by its position in the reply
					// array.
					heroMap.put(heroes.getJSONObject(i).getInt("pos"), heroes.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (heroes.length() <= 0) {
				try {
					JSONArray newHeroes = (JSONArray) Game.getIntance().post("setHero2", new JSONObject());
					for (int i = 0; i < 3; i++) {
						try {
							heroMap.put(i, newHeroes.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (TimeroutException e1) {
					e1.printStackTrace();
				}
			}

			// Building the slot views touches scene actors, so it is posted to the render thread,
			// after heroMap has been filled.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					upGroup();
					zhaomuReflash();
				}
			});

		} catch (TimeroutException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Redraws the three slots and then re-enables every recruit button.
	 */
	public void reflashOver() {
		herogroup.clearChildren();
		upGroup();
		reflashZhaomu();
	}

	/**
	 * Every child of zhaomuTable is cast to Button, so the table must hold only the recruit
	 * buttons.
	 */
	public void reflashZhaomu() {
		Array<Actor> child = zhaomuTable.getChildren();
		for (Actor actor : child) {
			Button button = (Button) actor;
			button.setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Builds the view for slot i: a portrait card and a stats panel showing the recruit price. If
	 * a JSON field is missing, the exception is printed and the group is returned holding whatever
	 * was already added.
	 */
	public LinearGroup roleGroup(int i) {
		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);

		try {
			JSONObject jsonObject = heroMap.get(i);
			Image role = new Image(SkinFactory.getSkinFactory().getDrawable("23", TextureRegion.class));
			role.setOrigin(role.getWidth() / 2, role.getHeight() / 2);
			role.setScale(0.7f);
			role.setPosition(-50, -100);

			Table table = new Table();
			table.addActor(role);
			table.setSize(role.getWidth() - 100, 200);
			// The level text is fixed at 1. In the quality icon that follows, the number is added
			// before string conversion, so quality 3 gives drawable "34".
			table.add(new Label("等级:1", SkinFactory.getSkinFactory().getSkin())).padBottom(-130).right();
			table.add(new Image(SkinFactory.getSkinFactory()
					.getDrawable(jsonObject.getInt("quality") + 31 + "", TextureRegion.class))).padBottom(-130).left()
					.row();
			Label label = new Label(jsonObject.getString("name"), SkinFactory.getSkinFactory().getSkin(), "green");
			label.setWidth(35);
			label.setWrap(true);
			label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
			label.setFontScale(0.7f);
			label.setPosition(10, 145);
			table.addActor(label);

			Image portrait = new Image(SkinFactory.getSkinFactory().getDrawable(getRole(jsonObject.getInt("role"))));
			portrait.setOrigin(portrait.getWidth() / 2, portrait.getHeight() / 2);
			portrait.setScale(0.5f);
			table.add(portrait).padBottom(-40).colspan(2).width(portrait.getWidth()).height(portrait.getHeight());
			group.addActor(table);

			FrameDivision division = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "55");
			division.setSize(120, 250);
			Image image = new Image(SkinFactory.getSkinFactory().getDrawable("17", TextureRegion.class));
			image.setOrigin(0, 0);
			image.setScaleX(0.9f);
			Table table2 = new Table();
			image.setPosition(-70, -20);
			table2.addActor(image);
			Label label2 = new Label("门客资料", SkinFactory.getSkinFactory().getSkin(), "button");
			label2.setFontScale(0.8f);
			label2.setSize(label2.getWidth() * 0.8f, label2.getHeight() * 0.8f);
			table2.add(label2);
			table2.setPosition((division.getWidth() - table2.getWidth()) / 2, 240);
			division.addActor(table2);
			division.add(new Label("统率:" + jsonObject.getString("armies"), SkinFactory.getSkinFactory().getSkin(),
					"yellow-gray")).padTop(20).row();
			division.add(new Label("体质:" + jsonObject.getString("corporeity"), SkinFactory.getSkinFactory().getSkin(),
					"yellow-gray")).row();
			division.add(new Label("武艺:" + jsonObject.getString("martial"), SkinFactory.getSkinFactory().getSkin(),
					"yellow-gray")).row();
			division.add(new Label("谋略:" + jsonObject.getString("strategy"), SkinFactory.getSkinFactory().getSkin(),
					"yellow-gray")).row();
			// The role value indexes zhiyeName directly, so it has to be between 0 and 5.
			division.add(new Label("职业:" + zhiyeName[jsonObject.getInt("role")],
					SkinFactory.getSkinFactory().getSkin(), "blue-gray")).row();
			division.add(new Label("招募费用:", SkinFactory.getSkinFactory().getSkin())).row();
			LinearGroup priceGroup = new LinearGroup(LinearGroup.HORIZONTAL);
			priceGroup.setMargin(-20);
			// The price label shows the same getPrice string that Zhaomu parses and charges.
			Label priceLabel = new Label(getPrice(jsonObject.getInt("quality")), SkinFactory.getSkinFactory().getSkin(),
					"yellow");
			priceLabel.setOrigin(priceLabel.getWidth() / 2, priceLabel.getHeight() / 2);
			priceLabel.setFontScale(0.8f);
			Image image2 = new Image(SkinFactory.getSkinFactory().getDrawable("30", TextureRegion.class));
			image2.setOrigin(image2.getWidth() / 2, image2.getHeight() / 2);
			image2.setScale(0.7f);

			priceGroup.addActor(priceLabel);
			priceGroup.addActor(image2);
			division.add(priceGroup);
			group.addActor(division);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return group;
	}

	/**
	 * Quality 1 costs 400000, 2 costs 100000 and 3 costs 50000. Quality 4 and any other value fall
	 * back to 10000.
	 */
	public String getPrice(int quality) {
		String price = null;
		switch (quality) {
		case 1:
			price = "400000";
			break;
		case 2:
			price = "100000";
			break;
		case 3:
			price = "50000";
			break;
		case 4:
			price = "10000";
			break;
		default:
			price = "10000";
			break;
		}
		return price;
	}

	@Override
	public Object setTitle() {
		return "酒馆";
	}

	/**
	 * Shows the countdown tick from ZhaoMu as formatted by Tools.getTime.
	 */
	@Override
	public void theTaxTick(long tick) {
		cdtime.setText(Tools.getTime(tick));
	}

	/**
	 * Appends one view per slot without clearing, so callers clear herogroup first when redrawing.
	 */
	public void upGroup() {
		for (int i = 0; i < 3; i++) {
			herogroup.addActor(roleGroup(i));
		}
	}

	/**
	 * Walks the recruit buttons in child order next to the slot counter and disables those whose
	 * hero has status 0. Buttons are never re-enabled here; reflashZhaomu does that.
	 */
	public void zhaomuReflash() {
		Array<Actor> children = zhaomuTable.getChildren();
		int i = 0;
		for (Actor actor : children) {
			try {
				TextButton button = (TextButton) actor;
				// already recruited heroes can't be recruited again
				if (heroMap.get(i).getInt("status") == 0) {
					button.setTouchable(Touchable.disabled);
				}
				i++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void takingCityTick(int cityId, long tick) {
		
	}

	@Override
	public void updateForcedTheTax(ForcedTheTax forcedTheTax) {
		
	}

	@Override
	public void updateTakingCity(City takingCity) {
		
	}

	@Override
	public void updateTheTax(TheTax theTax) {
		
	}

}
