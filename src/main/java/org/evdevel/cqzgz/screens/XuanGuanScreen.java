/*
 * Shows the chapter-selection map. setBackgroud puts a scrollable Homeground map behind the stage,
 * and build places eight chapter markers with labels on it, then calls right() to build the side
 * panel. Clicking a marker moves the animated arrow and calls setInfo, which fills the panel and
 * stores the chosen chapter and stage in zhangjie and guanka. The "选择关卡" button checks the chosen
 * chapter against the player's progress, may first submit a finished mission through
 * setMissionStatus and setMissionComplete, and otherwise hands zhangjie and guanka to
 * ZhengZhanDialog through cqzgTools.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.dialogs.ZhengZhanDialog;
import org.evdevel.cqzgz.drawables.Homeground;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 选关界面
 * 
 * 
 */
public class XuanGuanScreen extends GameScreen {
	// 根容器
	private Homeground homeground;
	// 右边的信息显示
	Table title;
	/**
	 * Chapter name shown under the highlight image in the top block; setInfo rewrites it.
	 */
	Label zhangjieLabel;
	/**
	 * Top block of the side panel; update later replaces its background with a screen capture of
	 * the same size.
	 */
	Table rightTop;
	Label tuijiandengji;
	// 关卡boss信息
	Label bossName, bossLev, bossDesc;
	// 关于箭头状态
	Image jiantou;
	/**
	 * Boss portrait; setInfo swaps its drawable using column 4 of the chapter's GUANKAINFO row.
	 */
	Image bossTouXiang;
	// 副本状态.

	int zhangjie = cqzgTools.getZhangJie();// 章节
	int guanka = cqzgTools.getGuanKa();// 关卡
	/**
	 * When true, the dialog is not opened on this press because a mission submission has been
	 * started instead; setMissionStatus resets it only for chapters 3 to 8.
	 */
	boolean isPop;

	public XuanGuanScreen() {

	}

	/**
	 * Builds the right-hand panel: a frame 40% of the stage wide and full height against the right
	 * edge, the home and select buttons at the bottom, the chapter block on top and the boss block
	 * below. It creates every label and image that setInfo and update use, so it must run before
	 * either.
	 */
	private void right() {
		FrameDivision rightBacks = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		rightBacks.setSize(gameStage.getWidth() * 0.4f, gameStage.getHeight());
		rightBacks.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1f);
		rightBacks.setPosition(gameStage.getWidth() - rightBacks.getWidth(), 0);
		gameStage.addActor(rightBacks);
		// 回城按钮
		TextButton homeBtn = Tools.createTextButton("回城", SkinFactory
				.getSkinFactory().getSkin());
		homeBtn.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				GameManager.getGameManager().change(new HomeScreen(),false);
			}
		});

		// 征战按钮,去打副本
		Group group = new Group();
		// The button is wrapped in a Group sized to it with a centred origin, so the endless 1s
		// grow to 1.2 and 1s shrink pulses around the button's middle.
		TextButton zhengZhanBtn = Tools.createTextButton("选择关卡",
				SkinFactory.getSkinFactory().getSkin(), "yellow5");
		group.addActor(zhengZhanBtn);
		group.setSize(zhengZhanBtn.getWidth(), zhengZhanBtn.getHeight());
		group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);
		group.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f, 1f), Actions.scaleTo(1f, 1f, 1f))));
		zhengZhanBtn.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Chapters beyond the player's progress get only a toast; for example, with
				// progress at chapter 3, clicking chapter 4 and pressing here is refused.
				if (zhangjie <= cqzgTools.getZhangJie()) {
					// Runs first because it may set isPop, which decides on the next line whether
					// the dialog opens.
					XuanGuanScreen.this.setMissionStatus();
					if (!isPop) {// 没有任务或任务完成
						// 显示征战界面
						cqzgTools.selectZhangJie = zhangjie;
						cqzgTools.selectGuaKa = guanka;
						new ZhengZhanDialog().show(gameStage);
					}
				} else {
					GameManager.getGameManager().showToast("该章节未开启!");
				}
			}
		});

		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setMargin(50f);
		linearGroup.addActor(homeBtn);
		linearGroup.addActor(group);
		// The row is centred horizontally in the panel and sits 10 units above its bottom.
		linearGroup.setPosition(
				(rightBacks.getWidth() - linearGroup.getWidth()) / 2, 10);

		rightBacks.addActor(linearGroup);

		// //////////上半部分////////////////
		rightTop = new Table(SkinFactory.getSkinFactory().getDrawable("186"));
		// 确定位置和大小
		rightTop.setSize(rightBacks.getWidth() * 0.95f,
				rightBacks.getHeight() * 0.35f);
		rightTop.setPosition((rightBacks.getWidth() - rightTop.getWidth()) / 2,
				rightBacks.getHeight() - rightTop.getHeight() - 30);
		rightBacks.addActor(rightTop);// 楼阁

		Image imgMap = new Image(SkinFactory.getSkinFactory().getDrawable(
				"map"));
		ScrollPane mapPane = new ScrollPane(imgMap);
		mapPane.setSize(rightTop.getWidth(), rightTop.getHeight());
		// Touch is disabled, so the map inside the top block only displays and cannot be dragged.
		mapPane.setTouchable(Touchable.disabled);
		mapPane.setOverscroll(false, false);

		rightTop.addActor(mapPane);

		// 显示章节标题栏
		title = Tools.getTitlePan("17", "安阳", "button");
		// The title bar's y is the block's height minus half the bar's height, so the bar
		// straddles the block's top edge.
		title.setPosition(
				(rightTop.getWidth() - title.getWidth()) / 2,
				rightTop.getHeight()
						- (title.getHeight()) / 2);
		rightTop.addActor(title);
		// 显示选中的信息
		Image selImgBg = new Image(SkinFactory.getSkinFactory().getDrawable(
				"sel"));
		selImgBg.setPosition((rightTop.getWidth() - selImgBg.getWidth()) / 2,
				((rightTop.getHeight() - selImgBg.getHeight()) / 2) + 30f);
		rightTop.addActor(selImgBg);
		Table zhangBg = new Table(SkinFactory.getSkinFactory().getDrawable(
				"157"));
		zhangBg.setSize(100f, 30f);
		zhangjieLabel = new Label("安阳", SkinFactory.getSkinFactory().getSkin(),
				"button");
		zhangjieLabel.setFontScale(0.8f);

		// Centring uses the label width and height times 0.8 to match the 0.8 font scale; the
		// final -2 nudges the text down.
		zhangjieLabel.setPosition((zhangBg.getWidth() - zhangjieLabel.getWidth()*0.8f) / 2f,
				(zhangBg.getHeight() - zhangjieLabel.getHeight()*0.8f) / 2f - 2);
		zhangBg.addActor(zhangjieLabel);
		zhangBg.setPosition(selImgBg.getX()
				+ (selImgBg.getWidth() - zhangBg.getWidth()) / 2,
				selImgBg.getY() - zhangBg.getHeight());
		rightTop.addActor(zhangBg);

		Table tjdjBg = new Table(SkinFactory.getSkinFactory().getDrawable("165"));
		tjdjBg.setSize(150f, 40f);
		tjdjBg.setPosition(5f, 5f);
		rightTop.addActor(tjdjBg);
		tuijiandengji = new Label("推荐等级: 10",
				SkinFactory.getSkinFactory().getSkin(), "yellow");
		tjdjBg.add(tuijiandengji);

		// ///////////下半部分///////////////
		Table tableBoss = new Table(SkinFactory.getSkinFactory().getDrawable(
				"186"));
		tableBoss.setSize(rightBacks.getWidth() * 0.95f,
				rightBacks.getHeight() * 0.4f);
		// x is computed from rightTop's width, which equals this table's width, since both are
		// 0.95 of the panel, so both blocks share one left margin.
		tableBoss.setPosition(
				(rightBacks.getWidth() - rightTop.getWidth()) / 2F, 70f);
		rightBacks.addActor(tableBoss);
		Table tabletitle = Tools.getTitlePan("17", "关卡BOSS", "button");
		tabletitle.setPosition((tableBoss.getWidth() - tabletitle.getWidth())
				/ 2,
				tableBoss.getHeight() - (tabletitle.getHeight()) / 2 + 10);
		tableBoss.addActor(tabletitle);

		// boss头像
		Drawable bossCheckboxOn = SkinFactory.getSkinFactory().getDrawable("160");

		Drawable bossCheckboxOff = SkinFactory.getSkinFactory().getDrawable(
				"160");
		Drawable bossBackground = SkinFactory.getSkinFactory().getDrawable(
				"159");
		CheckedDivision.CheckedDivisionStyle bossStyle = new CheckedDivision.CheckedDivisionStyle(
				bossCheckboxOn, bossCheckboxOff, bossBackground);

		CheckedDivision bossHead = new CheckedDivision(bossStyle);
		bossTouXiang = new Image(SkinFactory.getSkinFactory().getDrawable(
				"m02"));
		bossHead.add(bossTouXiang);
		// The portrait frame is display only and never toggles.
		bossHead.setTouchable(Touchable.disabled);
		bossHead.setPosition(15, 70);
		tableBoss.addActor(bossHead);

		Table bossNameKuang = new Table(SkinFactory.getSkinFactory()
				.getDrawable("165"));
		bossNameKuang.setSize(140f, 40f);
		bossNameKuang.setPosition(5f, 20f);
		LinearGroup labelGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		bossName = new Label("韩信", SkinFactory.getSkinFactory().getSkin(),
				"yellow");
		bossLev = new Label("(LV2)", SkinFactory.getSkinFactory().getSkin(),
				"green");
		labelGroup.addActor(bossName);
		labelGroup.addActor(bossLev);
		labelGroup.setPosition(
				(bossNameKuang.getWidth() - labelGroup.getWidth()) / 2,
				(bossNameKuang.getHeight() - labelGroup.getHeight()) / 2);

		bossNameKuang.addActor(labelGroup);
		tableBoss.addActor(bossNameKuang);
		bossDesc = new Label(
				"\u963f\u8a07\u5730\u4f0f\u6848\u597d\u5730\u65b9\u54c8\u963f\u51e1\u8fbe\u53d1\u5676\u5927\u9505\u996d\u5bb6\u5927\u6982\u662f\u53d1\u7684\u662f",
				SkinFactory.getSkinFactory().getSkin(), "blue-gray");
		bossDesc.setWidth(210f);
		bossDesc.setWrap(true);
		bossDesc.setAlignment(10);
		bossDesc.setPosition(150, 170f);
		tableBoss.addActor(bossDesc);
	}

	@Override
	protected void build() {
		// Eight markers are placed at Datas.SELPOINT positions, and both position and size are
		// multiplied by the Homeground scale factors so they follow the scaled map.
		super.build();

		for (int i = 0; i < 8; i++) {
			Image selImg = new Image(SkinFactory.getSkinFactory().getDrawable(
					"sel"));
			selImg.setSize(selImg.getWidth() * homeground.getScX(),
					selImg.getHeight() * homeground.getScY());
			selImg.setOrigin(selImg.getWidth() / 2, selImg.getHeight() / 2);
			selImg.setPosition(Datas.SELPOINT[i][0] * homeground.getScX(),
					Datas.SELPOINT[i][1] * homeground.getScY());
			// 设置未通过章节灰色;
			if (i >= cqzgTools.getZhangJie())
				selImg.setColor(Color.GRAY);

			// 设置label章节
			Table labelBack = new Table(SkinFactory.getSkinFactory()
					.getDrawable("157"));
			labelBack.setSize(100f, 30f);
			Label labeljie = new Label(Datas.ZHANGJIE[i][1], SkinFactory
					.getSkinFactory().getSkin(), "button");
			labeljie.setFontScale(0.8f);
			labelBack.setPosition(selImg.getX()+ (selImg.getWidth() - labelBack.getWidth()) / 2,
					selImg.getY() - labelBack.getHeight());

			// 设置坐标,添加监听
			selImg.setName(String.valueOf(i));
			selImg.addListener(new SingleClickListener(true) {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					Image img = ((Image) event.getListenerActor());
					jiantou.setPosition((img.getX() - jiantou.getWidth()) + 15,
							img.getY()
									+ (img.getHeight() - jiantou.getHeight())
									/ 2);
					// Converts the zero-based name into a one-based chapter number; for example,
					// marker "2" becomes chapter 3.
					int zhangjie = Integer.valueOf(img.getName()) + 1;
					setInfo(zhangjie);// 设置楼阁的信息
				}
			});
			homeground.addActor(selImg);
			
			labeljie.setPosition((labelBack.getWidth() -labeljie.getWidth()*0.8f) / 2f,
					(labelBack.getHeight() - labeljie.getHeight()*0.8f) / 2f - 2);
			labelBack.addActor(labeljie);
			
			labelBack.setZIndex(0);
			homeground.addActor(labelBack);
			// 箭头
			if (i == cqzgTools.getZhangJie() - 1) {
				jiantou = new Image(SkinFactory.getSkinFactory().getDrawable(
						"364"));
				jiantou.setOrigin(jiantou.getWidth() / 2, jiantou.getHeight()
						/ 2);
				// Placed left of the marker with a 15 unit overlap and centred vertically, then
				// swung 10 units left and back every second.
				jiantou.setPosition((selImg.getX() - jiantou.getWidth()) + 15,
						selImg.getY()
								+ (selImg.getHeight() - jiantou.getHeight()) / 2);
				jiantou.addAction(Actions.forever(Actions.sequence(
						Actions.moveBy(-10, 0, 0.5f),
						Actions.moveBy(10, 0, 0.5f))));
				homeground.addActor(jiantou);
			}
		}

		right();
	}

	@Override
	public InputMultiplexer getInputMultiplexer() {
		// Before handing over input, captures a region of the screen centred 40 units right of and
		// above the first marker point and uses it as the top block's background.
		update((int)(Datas.SELPOINT[0][0]+40),(int)(Datas.SELPOINT[0][1]+40));
		
		return super.getInputMultiplexer();
	}

	@Override
	protected void loadData() {
		// setInfo dereferences labels created in right(), so it is posted to the render thread and
		// runs on a later frame instead of during loading.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				setInfo(zhangjie);
			}
		});
	}

	@Override
	protected Group setBackgroud() {
		// The map fills the back stage and is wrapped in a pane that scrolls only horizontally
		// without overscroll; the computed position comes to (0,0) because the pane is exactly the
		// stage's size.
		homeground = new Homeground(backStage.getWidth(), backStage.getHeight(),
				"map");
		ScrollPane pane = new ScrollPane(homeground);
		pane.setScrollingDisabled(false, true);
		pane.setOverscroll(false, false);
		pane.setSize(backStage.getWidth(), backStage.getHeight());
		pane.setPosition((backStage.getWidth() - pane.getWidth()) / 2,
				(backStage.getHeight() - pane.getHeight()) / 2);
		 pane.layout();
		return pane;
	}

	/**
	 * 设置右边的信息
	 * 
	 * @param zhangjie
	 */
	public void setInfo(int zhangjie) {
		// Chapter numbers are one based, so each table is read at row zhangjie - 1; a value
		// outside 1 to 8 would index beyond the eight markers.
		zhangjieLabel.setText(Datas.ZHANGJIE[zhangjie - 1][1]);
		if(zhangjie==1){
			((Label)title.findActor("label")).setText(Datas.ZHANGJIE[zhangjie - 1][1]);
		}else{
			((Label)title.findActor("label")).setText(Datas.ZHANGJIE[zhangjie - 1][1]);
		}
		// The player's current chapter resumes at the saved stage, while other chapters use
		// Datas.guanNum for that chapter.
		if (zhangjie == cqzgTools.getZhangJie()) {
			this.zhangjie = zhangjie;
			guanka = cqzgTools.getGuanKa();
		} else {
			this.zhangjie = zhangjie;
			guanka = Datas.guanNum[this.zhangjie - 1];
		}

		System.out.println("章节" + this.zhangjie);
		// Recommended level is (chapter - 1) * 10 with chapter 1 raised to 1: chapter 1 shows 1,
		// chapter 2 shows 10 and chapter 4 shows 30.
		tuijiandengji.setText("推荐等级: "
				+ ((zhangjie - 1) * 10 == 0 ? 1 : (zhangjie - 1) * 10));

		// 关卡Boss
		bossName.setText(Datas.GUANKAINFO[this.zhangjie - 1][0]);
		bossLev.setText("(LV" + Datas.GUANKAINFO[this.zhangjie - 1][1] + ")");
		bossDesc.setText(Datas.GUANKAINFO[this.zhangjie - 1][2]);
		bossTouXiang.setDrawable(SkinFactory.getSkinFactory().getDrawable(
				Datas.GUANKAINFO[this.zhangjie - 1][4]));

	}

	/**
	 * Submits the mission in cqzgTools.missionInfo on a background thread and sets isPop at once,
	 * so the caller skips the dialog before any reply arrives.
	 */
	public void setMissionComplete() {
		GameManager.getGameManager().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject info = new JSONObject();
					info.put("mission_mcoin",
							cqzgTools.missionInfo.getInt("mission_mcoin"));
					info.put("mission_exp",
							cqzgTools.missionInfo.getInt("mission_exp"));
					info.put("mission_id",
							cqzgTools.missionInfo.getInt("mission_id"));

					JSONObject reply = (JSONObject) GameManager
							.getGameManager()
							.post("setMissionComplete", info);
					// A reply code of 0 means success; a success and any other code both end with
					// the switch to HomeScreen below, while a timeout only shows a toast and stays
					// here.
					if (reply.getInt("info") == 0) {
						try {
							// Only mission 42 returns an extra "xisuidan" item, which is added to
							// the bag map under its own id when the bag is loaded.
							if (info.getInt("mission_id") == 42
									&& cqzgTools.bagMap != null) {
								cqzgTools.bagMap.put(
										reply.getJSONObject("xisuidan").getInt(
												"id"),
										reply.getJSONObject("xisuidan"));
							}
							GameManager.getGameManager().showToast(
									cqzgTools.missionInfo
											.getString("mission_name")
											+ "任务完成!");
							// Status 2 is stored locally after success; setMissionStatus only
							// submits when the status is 1.
							Singleton
									.getIntance()
									.getUserData()
									.setMission_status(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						GameManager.getGameManager().showToast("提交任务失败!");
					}
					GameManager.getGameManager().change(new HomeScreen(),false);
				} catch (TimeroutException e) {
					GameManager.getGameManager().showToast("请求超时!");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		isPop = true;
	}

	public void setMissionStatus() {

		// The cases are zero based, so case 2 is chapter 3 and case 7 is chapter 8. Each chapter
		// is paired with one mission id, and completion is submitted only when the user holds that
		// mission with status 1. Chapters 1 and 2 take the default path and leave isPop unchanged.
		switch (zhangjie - 1) {
		case 2:
			if (Singleton.getIntance().getUserData().getMission_id() == 20
					&& Singleton.getIntance().getUserData().getMission_status() == 1)
				setMissionComplete();
			else
				isPop = false;
			break;
		case 3:
			if (Singleton.getIntance().getUserData().getMission_id() == 33
					&& Singleton.getIntance().getUserData().getMission_status() == 1)
				setMissionComplete();
			else
				isPop = false;
			break;

		case 4:
			if (Singleton.getIntance().getUserData().getMission_id() == 46
					&& Singleton.getIntance().getUserData().getMission_status() == 1)
				setMissionComplete();
			else
				isPop = false;
			break;

		case 5:
			if (Singleton.getIntance().getUserData().getMission_id() == 57
					&& Singleton.getIntance().getUserData().getMission_status() == 1)
				setMissionComplete();
			else
				isPop = false;
			break;

		case 6:
			if (Singleton.getIntance().getUserData().getMission_id() == 69
					&& Singleton.getIntance().getUserData().getMission_status() == 1)
				setMissionComplete();
			else
				isPop = false;
			break;

		case 7:
			if (Singleton.getIntance().getUserData().getMission_id() == 81
					&& Singleton.getIntance().getUserData().getMission_status() == 1)
				setMissionComplete();
			else
				isPop = false;
			break;

		default:
			break;
		}
	}

	/**
	 * Captures a rectangle the size of rightTop centred on (x, y) from the current frame buffer.
	 * For example, x=300, y=200 and a 380 by 252 block give a capture starting at (110, 74) that
	 * is 380 by 252.
	 */
	public void update(float x, float y) {
		TextureRegion region = ScreenUtils.getFrameBufferTexture((int)x-(int)rightTop.getWidth()/2,((int)y-(int)rightTop.getHeight()/2),
				(int)rightTop.getWidth(),(int)rightTop.getHeight());
		rightTop.setBackground(new TextureRegionDrawable(region));
		
	}
}
