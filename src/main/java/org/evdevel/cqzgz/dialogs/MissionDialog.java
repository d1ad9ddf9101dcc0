/*
 * Presents one mission as a scene2d dialog and runs the server requests behind its single button.
 * The constructor stores the mission JSON and a completed flag, then build lays out either the
 * description and goal text or a completion image, plus the player's avatar and the button. A
 * click runs its network posts on a GameManager thread and hands user data updates, screen changes
 * and dialogs back to the render thread through Gdx.app.postRunnable. Accepting checks the
 * required level, marks the mission started and opens the screen for the mission type. Claiming
 * collects the reward, advances the mission counter and may announce an unlocked feature before
 * notifying the MissionInterface callback.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.drawables.MissionGroup;
import org.evdevel.cqzgz.entity.ZhaoMu;
import org.evdevel.cqzgz.enums.Mission;
import org.evdevel.cqzgz.enums.MissionKaiqi;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.screens.JiuguanScreen;
import org.evdevel.cqzgz.screens.LeiTaiScreen;
import org.evdevel.cqzgz.screens.LianBingChangScreen;
import org.evdevel.cqzgz.screens.MenKeScreen;
import org.evdevel.cqzgz.screens.TakingCity;
import org.evdevel.cqzgz.screens.TieJiangPuScreen;
import org.evdevel.cqzgz.screens.XuanGuanScreen;
import org.evdevel.cqzgz.screens.ZhenXingScreen;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class MissionDialog extends Dialog {

	/**
	 * Mission record: build reads mission_desc and misson_mubiao, and the click handler reads
	 * mission_reslv, mission_type, mission_id and mission_kaiqi. When null, build shows neither
	 * the text nor the completion image.
	 */
	JSONObject obj;
	boolean isSuccess;// 任务是否已完成(可领取奖励)

	/**
	 * Optional callback, null until setMissionInterface is called; missionComplete runs on the
	 * render thread after a claimed mission has advanced and any feature popup has been closed.
	 */
	MissionGroup.MissionInterface missionInterface;

	public MissionDialog(JSONObject obj, boolean isSuccess) {
		super("", SkinFactory.getSkinFactory().getSkin()
				.get("nobackgroud", Window.WindowStyle.class));
		// Removes the cells and child actors that Dialog's constructor laid out, so the table
		// added in build is the dialog's only content.
		clearChildren();
		this.obj = obj;
		this.isSuccess = isSuccess;
		build();
	}

	public void build() {
		// Children are placed with absolute coordinates inside this 860 by 410 table, and its cell
		// is given the same size.
		Table table = new Table();
		table.setSize(860, 410);

		add(table).size(table.getWidth(), table.getHeight());
		
		// The frame is 600 by 230 at (140, 65); the text, completion image and button are added to
		// it, so their positions are measured from the frame's lower-left corner.
		FrameDivision fda = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
        fda.setSize(600, 230);
        fda.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11",TextureRegion.class), .5f);
        fda.setPosition(140, 65);
        table.addActor(fda);

		if (!isSuccess) {
			if (obj != null) {
				try {

					// Full-width Chinese commas and full stops are swapped for ASCII ones. A
					// missing key makes getString throw JSONException; the catch prints it and
					// skips the labels not yet added.
					Label info = new Label("任务描述:  "
							+ obj.getString("mission_desc")
									.replaceAll("，", ",").replaceAll("。", "."),
							SkinFactory.getSkinFactory().getSkin());
					info.setWidth(500);
					info.setWrap(true);
					// Alignment 10 is left | top in libGDX Align bit flags (left 8 | top 2). The x
					// works out as (600 - 500) / 2 + 30 = 80.
					info.setAlignment(10);
					info.setPosition(
							(fda.getWidth() - info.getWidth()) / 2 + 30 , 180);
					fda.addActor(info);

					Label mubiao = new Label("任务目标:  "
							+ obj.getString("misson_mubiao").replaceAll("，",
									",").replaceAll("。", "."),
							SkinFactory.getSkinFactory().getSkin());
					// The goal sits under the description: its y is the description's y minus the
					// wrapped text's min height minus a 10 px gap, so a longer description pushes
					// it down.
					mubiao.setPosition(info.getX(), info.getY()
							- info.getMinHeight() - 10);
					fda.addActor(mubiao);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (obj != null) {
				// In the completed state the label stays empty and image "243" is centred in the
				// frame as (frame size - image size) / 2 on each axis.
				Label info = new Label("",
						SkinFactory.getSkinFactory().getSkin());
				info.setWidth(500);
				info.setWrap(true);
				// Alignment 3 is center | top in libGDX Align bit flags (center 1 | top 2).
				info.setAlignment(3);
				info.setPosition((fda.getWidth() - info.getWidth()) / 2 + 30,
						180);
				fda.addActor(info);
				Image imgm = new Image(
						SkinFactory.getSkinFactory().getDrawable("243"));
				imgm.setPosition((fda.getWidth() - imgm.getWidth()) / 2,
						(fda.getHeight() - imgm.getHeight()) / 2);
				fda.addActor(imgm);
			}
		}
		// The avatar drawable name is "m0" followed by the headimage value plus one, e.g.
		// headimage "2" gives "m03". Integer.valueOf throws NumberFormatException when headimage
		// is not a decimal integer.
		Image img = new Image(SkinFactory
				.getSkinFactory()
				.getDrawable(
						"m0"
								+ (Integer.valueOf(Singleton.getIntance()
										.getUserData().getHeadimage()) + 1)));
		img.setPosition(
				(getWidth() - img.getWidth()) / 2 + 40,
				(getHeight() - img.getHeight()) / 2 + 150);
		table.addActor(img);

		// The caption follows isSuccess (claim reward when completed, accept mission otherwise);
		// the same buttonListener serves both.
		TextButton button = Tools.createTextButton(isSuccess ? "领取奖励" : "接受任务",
				SkinFactory.getSkinFactory().getSkin());
		button.setPosition(450, 10);
		fda.addActor(button);
		button.setName("jieshou");
		button.addListener(buttonListener);
		// Registered on the dialog itself; scene2d input events bubble from child actors to their
		// parents, so clicks inside the dialog, the button included, can reach it and hide the
		// dialog.
		this.addListener(listener);
	}

	/**
	 * The work runs on a GameManager thread, where post returns the server's Integer status
	 * directly and 0 is treated as success. A TimeroutException from any post in either branch
	 * ends in the timeout toast.
	 */
	SingleClickListener buttonListener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			GameManager.getGameManager().startThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!isSuccess) {

							try {
								// mission_reslv is the minimum player level: with reslv 10 and a
								// level 9 player the level-too-low toast is shown and nothing is
								// posted.
								if (obj.getInt("mission_reslv") <= Singleton
										.getIntance().getUserData().getLev()) {
									// setMissionStatus is posted with an empty body; a non-zero
									// result does nothing, so mission_status stays unchanged.
									Integer result = (Integer) GameManager
											.getGameManager().post(
													"setMissionStatus",
													new JSONObject());
									if (result == 0) {
										// postRunnable moves the status update and the screen or
										// dialog change onto the render thread.
										Gdx.app.postRunnable(new Runnable() {

											@Override
											public void run() {
												Singleton.getIntance()
														.getUserData()
														.setMission_status(1);

												try {
													// mission_type is upper-cased and matched by
													// Mission.valueOf, so "zhenfa" selects ZHENFA. A
													// name with no constant throws
													// IllegalArgumentException, which the JSONException
													// catch does not cover. Constants with no case reach
													// default and only set the status.
													switch (Mission
															.valueOf(obj.getString(
																	"mission_type")
																	.toUpperCase())) {
													case ZHENFA:
														Game.getIntance().push(
																new ZhenXingScreen(),
																false);
														break;
													case ZHUXIAN:
														// The current chapter and stage are copied into the
														// selection fields before ZhengZhanDialog is shown.
														cqzgTools.selectZhangJie = cqzgTools
																.getZhangJie();
														cqzgTools.selectGuaKa = cqzgTools
																.getGuanKa();
														new ZhengZhanDialog().show(GameManager.getGameManager().getScreen().getStage(Screen.GAMESTAGE));
														break;
													case ZHUANGBEI:
														Game.getIntance()
																.push(new MenKeScreen(
																		1),
																		false);
														break;
													case ZHUANGBEINIE:
														Game.getIntance()
																.push(new MenKeScreen(
																		1),
																		false);
														break;
													case BAIJIA:
														new DatiDialog(null).show(GameManager.getGameManager().getScreen().getStage(Screen.GAMESTAGE));
														break;
													case QIANGHUA:
														Game.getIntance().push(
																new TieJiangPuScreen(
																		1),
																false);
														break;
													case ZHAOMU:
														Game.getIntance().push(new JiuguanScreen(GameManager.getGameManager().getItem("zhaomu", ZhaoMu.class)),false);
														break;
													case XUNLIAN:
														Game.getIntance().push(new LianBingChangScreen(),false);
														break;
													case JINENG:
														Game.getIntance().push(new TieJiangPuScreen(0),false);
														break;
													case XILIAN:
														Game.getIntance().push(
																new MenKeScreen(
																		0),
																false);
														break;
													case TIHUAN:
														Game.getIntance().push(new MenKeScreen(0), false);
														break;
													case GONGCHENG:
														Game.getIntance().push(new TakingCity(),false);
														break;
													case TIAOZHAN:
														// This case and the six country cases below call
														// change rather than push, unlike the other
														// navigations.
														Game.getIntance().change(new LeiTaiScreen(), false);
														break;
													case QIGUO:
													case ZHAOGUO:
													case CHUGUO:
													case YANGUO:
													case WEIGUO:
													case QINGUO:
														Game.getIntance().change(new XuanGuanScreen(), false);
														break;
													default:
														break;
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

										});
									}
								} else {
									GameManager.getGameManager().showToast(
											"人物等级不足,无法领取任务!");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							try {
								// lingqu makes its own reward post on this same thread and reports
								// failures only by toast, returning nothing, so setNextMission is
								// posted whatever lingqu's outcome. lingqu reads
								// cqzgTools.missionInfo, while this post sends obj's mission_id.
								lingqu();
								JSONObject p = new JSONObject();
								p.put("mission_id", obj.getInt("mission_id"));
								Integer result = (Integer) GameManager
										.getGameManager().post(
												"setNextMission", p);
								if (result == 0) {
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											try {
												// Counter advance, for missionNum 10: id 3 becomes 4
												// with status 1; id 9 becomes 10 with status 2; id
												// 10 stays 10 with status 3. An id above missionNum
												// matches no branch and nothing changes.
												if (Singleton.getIntance()
														.getUserData()
														.getMission_id() < cqzgTools.missionNum - 1) {// 如果小于任务总数
													int id = Singleton
															.getIntance()
															.getUserData()
															.getMission_id() + 1;
													Singleton
															.getIntance()
															.getUserData()
															.setMission_id(id);
													Singleton
															.getIntance()
															.getUserData()
															.setMission_status(
																	1);
												} else if (Singleton
														.getIntance()
														.getUserData()
														.getMission_id() == cqzgTools.missionNum - 1) {
													Singleton
															.getIntance()
															.getUserData()
															.setMission_id(
																	cqzgTools.missionNum);
													Singleton
															.getIntance()
															.getUserData()
															.setMission_status(
																	2);
												} else if (Singleton
														.getIntance()
														.getUserData()
														.getMission_id() == cqzgTools.missionNum) {
													Singleton
															.getIntance()
															.getUserData()
															.setMission_id(
																	cqzgTools.missionNum);
													Singleton
															.getIntance()
															.getUserData()
															.setMission_status(
																	3);
												}

												// kaiqi holds the drawable key handed to
												// OpenFunction and gncontent its description. Both
												// stay empty when mission_kaiqi is absent, empty or
												// reaches default, and then no popup is shown. A
												// name with no MissionKaiqi constant makes valueOf
												// throw IllegalArgumentException.
												String kaiqi = "";
												String gncontent = "";
												if (obj.has("mission_kaiqi")
														&& !obj.getString(
																"mission_kaiqi")
																.equals("")) {
													switch (MissionKaiqi
															.valueOf(obj.getString(
																	"mission_kaiqi")
																	.toUpperCase())) {
													case RENWU:
														kaiqi = "106";
														gncontent = "任务界面可以查看已经完成的任务和正在完成的任务";
														break;
													case BEIBAO:
														kaiqi = "104";
														gncontent = "背包界面可以查看物品装备或者是使用礼包";
														break;
													case BUZHEN:
														kaiqi = "105";
														gncontent = "布阵界面可以选择出阵的门客,或者是调整他们的布阵位置";
														break;
													case MENKE:
														kaiqi = "103";
														gncontent = "门客界面可以使门客装备或者是更换兵种,洗练属性";
														break;
													case HAOYOU:
														kaiqi = "107";
														gncontent = "好友界面可以和好友相互发送邮件或者是切磋武艺";
														break;
													case BAIJIAZHENGMING:
														kaiqi = "89";
														gncontent = "百家争鸣界面使玩家参与春秋百科答题游戏";
														break;
													case TIEJIANGPU:
														kaiqi = "2459";
														gncontent = "铁匠铺里可以升级武器装备或者是提升技能等级";
														break;
													case JIUGUAN:
														kaiqi = "2456";
														gncontent = "酒馆里可以刷新门客列表,也可以招募门客";
														break;
													case XUNLIANCHANG:
														kaiqi = "2458";
														gncontent = "练兵场里可以提升各兵种的等级,使其战斗力提高";
														break;
													case PAIHANGBANG:
														kaiqi = "108";
														gncontent = "英雄榜界面可以查看玩家在各领域中的排名";
														break;
													case GONGCHENG:
														kaiqi = "182";
														gncontent = "攻城夺池可以占领一些中立的城池并且获得铜钱奖励";
														break;
													case LEITAI:
														kaiqi = "2457";
														gncontent = "擂台里可以挑战各路高手,并且可以看到排名";
														break;
													default:
														break;
													}

												}

												if (!kaiqi.equals("")) {
													// The override defers missionComplete until the
													// popup closes, so the callback runs only after the
													// player dismisses it.
													OpenFunction openFunction = new OpenFunction( kaiqi, gncontent ){
														@Override
														public void close() {
															super.close();
															if (missionInterface != null) {
																missionInterface.missionComplete();
															}
														}
													};
													openFunction.show(GameManager.getGameManager().getScreen().getStage(Screen.GAMESTAGE));
												} else {
													if (missionInterface != null) {
														missionInterface
																.missionComplete();
													}

												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								} else {
									GameManager.getGameManager().showToast(
											"任务完成提交失败!");
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						}

					} catch (TimeroutException e) {
						GameManager.getGameManager().showToast("请求超时!");
					}

				}
			});
		}
	};

	SingleClickListener listener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			hide();
		}
	};

	/**
	 * Claims the reward for cqzgTools.missionInfo, not obj. The post is made on the calling
	 * thread, which buttonListener provides; on status 0 the rewards are applied on the render
	 * thread.
	 */
	public void lingqu() {
		final JSONObject currObj = cqzgTools.missionInfo;
		try {
			JSONObject p = new JSONObject();
			p.put("mission_id", currObj.getInt("mission_id"));

			Integer result = (Integer) GameManager.getGameManager().post(
					"lingQuMissionReward",
					new JSONObject().put("mission_id",
							currObj.getInt("mission_id")));

			if (result == 0) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {

						try {

							// getLevAndExp returns {level, exp} after adding mission_exp. The
							// level-up toast compares the new level with the stored one, so it has
							// to run before lev is updated.
							int[] levAndExp = cqzgTools.getLevAndExp(
									Singleton.getIntance().getUserData()
											.getLev(), Singleton.getIntance()
											.getUserData().getExp(),
									currObj.getInt("mission_exp"));
							if (levAndExp[0] > Singleton.getIntance()
									.getUserData().getLev()) {
								GameManager.getGameManager().showToast("恭喜升级!");
							}
							Singleton.getIntance().getUserData()
									.update("lev", levAndExp[0]);

							Singleton.getIntance().getUserData()
									.update("exp", levAndExp[1]);

							// mcoin grows by mission_mcoin on top of the current balance.
							Singleton
									.getIntance()
									.getUserData()
									.update("mcoin",
											Singleton.getIntance().getUserData()
													.getMcoin()
													+ currObj
															.getInt("mission_mcoin"));

							// Marks status 2 on the shared missionInfo object, so other readers of
							// cqzgTools.missionInfo see it.
							currObj.put("status", 2);

							// Each hero whose pos is above 0 gains the same mission_exp through
							// getLevAndExp; heroes with pos 0 or below are skipped. levAndExp is
							// reused for each hero.
							for (int i = 0; i < Singleton.getIntance()
									.getHeroDatas().size(); i++) {
								HeroData hda = Singleton.getIntance()
										.getHeroDatas().get(i);
								if (hda.getPos() > 0) {
									levAndExp = cqzgTools.getLevAndExp(
											hda.getLev(), hda.getExp(),
											currObj.getInt("mission_exp"));
									hda.setLev(levAndExp[0]);
									hda.setExp(levAndExp[1]);
								}
							}
							GameManager.getGameManager().showToast("任务奖励获取成功!");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			} else {
				GameManager.getGameManager().showToast("任务奖励获取失败!");
			}

		} catch (TimeroutException e) {
			// A timeout gives the network toast; a JSONException, e.g. no mission_id, is only
			// printed and nothing is posted.
			GameManager.getGameManager().showToast("网络异常,数据获取失败!");
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Must be set before a claim finishes, or that completion is not reported.
	 */
	public void setMissionInterface(MissionGroup.MissionInterface missionInterface) {
		this.missionInterface = missionInterface;
	}

}
