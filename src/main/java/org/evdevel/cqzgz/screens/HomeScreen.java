/*
 * Builds and runs the game's home screen: a background that scrolls sideways with facility
 * buildings on it, a mission panel that slides in from the right, a bottom button bar that can be
 * folded away, a row of reward icons, a role stats panel and a left column with chat, quiz and
 * siege entries. Every clickable actor shares facilitieListener, which reads the integer in the
 * actor's name to choose a dialog or screen. The user's mission id unlocks features in two places:
 * build compares it against thresholds, and missionComplete compares mission id minus one against
 * the same thresholds, so each unlock happens once. create must run before build, since build
 * reads the fields that create assigns.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;

import org.evdevel.cqzgz.assets.LoadHomeAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.dialogs.DatiDialog;
import org.evdevel.cqzgz.dialogs.HoldRewardDialog;
import org.evdevel.cqzgz.dialogs.LevUpRewardDialog;
import org.evdevel.cqzgz.dialogs.MansionDialog;
import org.evdevel.cqzgz.dialogs.MenuDialog;
import org.evdevel.cqzgz.dialogs.MissionDialog;
import org.evdevel.cqzgz.dialogs.MissionTraceDialog;
import org.evdevel.cqzgz.dialogs.OnlineRewardDialog;
import org.evdevel.cqzgz.dialogs.RankDialog;
import org.evdevel.cqzgz.dialogs.TopUpRewardDialog;
import org.evdevel.cqzgz.drawables.AnimEffectImage;
import org.evdevel.cqzgz.drawables.HomeRoleDroup;
import org.evdevel.cqzgz.drawables.Homeground;
import org.evdevel.cqzgz.drawables.MissionGroup;
import org.evdevel.cqzgz.drawables.MoveHorizontalGroup;
import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.LevUpReward;
import org.evdevel.cqzgz.entity.OnlineReward;
import org.evdevel.cqzgz.entity.TheTax;
import org.evdevel.cqzgz.entity.ZhaoMu;
import org.evdevel.cqzgz.enums.Info;
import org.evdevel.cqzgz.interfaces.InfoListener;
import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.RewardListener;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class HomeScreen extends GameScreen implements NoticeListener,InfoListener, MissionGroup.MissionInterface, RewardListener, DatiDialog.DatiInterface{
	/**
	 * Content of the scrolling background; buildings and their lock images are added here so they
	 * scroll with it.
	 */
	private Homeground homeground;
	private TheTax theTax;
	private ZhaoMu zhaoMu;
	private UserData userData;
	private HomeRoleDroup roleGroup;
	private MissionGroup missonGroup;
	private MoveHorizontalGroup buttomHor;
	LinearGroup leftVer;
	LinearGroup dati;
	Image gongcheng;
	/**
	 * Guide arrow, hidden until jiantou(int) places it beside a lock image; most navigation clicks
	 * hide it again.
	 */
	Image jiantou;
	/**
	 * Lock images for facilities 1, 3 and 4, in that order: index 0 is the tavern, 1 the training
	 * ground and 2 the smithy.
	 */
	ArrayList<Image> fengFont;
	LevUpReward levUpReward;
	Label datiLabel;
	/**
	 * One icon per reward, indexed by the effectIndex that rewardUpdate receives.
	 */
	AnimEffectImage[] jiangliImage;

	@Override
	public void create() {
		// Shows the quiz count at creation time; updateCount refreshes it after answers are used.
		datiLabel=new Label(Singleton.getIntance().getUserData().getDatiCount()+"", SkinFactory.getSkinFactory().getSkin());
		
		// DatiDialog is later built from infObject cast to DatiInterface, so this assignment
		// routes the quiz callback updateCount back to this screen.
		cqzgTools.infObject=this;
		
		// Sized to the reward image count so that build can store each icon under its own index.
		jiangliImage=new AnimEffectImage[LoadHomeAssets.homeJiangliImage.length];
		theTax = GameManager.getGameManager().getItem("thetax", TheTax.class);
		zhaoMu = GameManager.getGameManager().getItem("zhaomu", ZhaoMu.class);
		levUpReward = GameManager.getGameManager().getItem("levupreward", LevUpReward.class);
		userData = Singleton.getIntance().getUserData();
		theTax.addNoticeListenerItem(this);	//监听税收处理包
		zhaoMu.addNoticeListenerItem(this);	//监听招募处理包
		userData.addInfoListener(this);	//用户角色信息变化监听
		userData.setRewardListener(this);
		// Called last, so the listeners and fields above already exist when the base class runs
		// its setup.
		super.create();
	}
	@Override
	protected Group setBackgroud() {
		// Sized to the back stage and wrapped in a scroll pane; setScrollingDisabled(false, true)
		// allows horizontal scrolling only.
		homeground = new Homeground(backStage.getWidth(), backStage.getHeight(), "bg");
		ScrollPane scrollPane = new ScrollPane(homeground);
		scrollPane.setScrollingDisabled(false, true);
		scrollPane.setOverscroll(false, false);
		scrollPane.setSize(backStage.getWidth(), backStage.getHeight());
		// The pane has the same size as the stage, so this centring offset works out to 0 in both
		// axes.
		scrollPane.setPosition((backStage.getWidth()- scrollPane.getWidth())/2, (backStage.getHeight()-scrollPane.getHeight())/2);
		// Lays out the pane once so it measures its content before the first frame.
		scrollPane.layout();
		return scrollPane;
	}
	@Override
	public void theTaxTick(long lastTime) {
	}
	@Override
	public void takingCityTick(int cityId, long lsatTime) {}
	@Override
	public void onlineTime(long onlineTime) {}
	@Override
	public void update(Info info, Object obj) {
		switch (info) {
		case UPDATE_HCOIN:
			roleGroup.yuanbao.setText(obj.toString());
			break;
		case UPDATE_MCOIN:
			roleGroup.jinqian.setText(obj.toString());
			break;
		case UPDATE_TILI:
			roleGroup.yao.setText(obj.toString());
			break;
		case UPDATE_ZHANLI:
			roleGroup.zhanli.setText("" + obj.toString());
			break;
		case UPDATE_LEV:
			roleGroup.levLabel.setText("LV" + obj.toString());
			break;
		default:
			break;
		}
		// Runs for every Info kind, including ones this switch ignores.
		ShopScreen.update();
	}
	@Override
	public void updateForcedTheTax(ForcedTheTax forcedTheTax) {}
	@Override
	public void updateTheTax(TheTax theTax) {}
	@Override
	public void updateTakingCity(City takingCity) {}
	SingleClickListener facilitieListener = new SingleClickListener(true) {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Each clickable actor carries its index in its name. Facilities use 0,1,3,4.
			// Bottom-bar buttons use 5,6,7 plus 8–13 from addButtom. The reward icons are 14–18;
			// the left column holds chat 19, the quiz 21 and the siege 23; the bar toggle is 22. A
			// name that is not an integer makes parseInt throw.
			switch (Integer.parseInt(event.getListenerActor().getName())) {
			case 0: // 府邸
				new MansionDialog(theTax).show(gameStage);
				break;
			case 1: // 酒馆
				// The tavern opens only after mission 21; build hides fengFont[0] at the same
				// threshold.
				if(Singleton.getIntance().getUserData().getMission_id()>21){
					Game.getIntance().push(new JiuguanScreen(zhaoMu), false);
					jiantou.setVisible(false);
				}else{
					GameManager.getGameManager().showToast("功能未开启!");
				}
				break;
			case 3: // 练兵场
				if(Singleton.getIntance().getUserData().getMission_id()>27){
					Game.getIntance().push(new LianBingChangScreen(), false);
					jiantou.setVisible(false);
				}else{
					GameManager.getGameManager().showToast("功能未开启!");
				}
				break;
			case 4: // 铁匠铺
				if(Singleton.getIntance().getUserData().getMission_id()>17){
					Game.getIntance().push(new TieJiangPuScreen(0), false);
					jiantou.setVisible(false);
				}else{
					GameManager.getGameManager().showToast("功能未开启!");
				}
				break;
			case 5: // 商店
				Game.getIntance().push(new ShopScreen(), false);
				break;
			case 6: // 系统设置
				new MenuDialog().show(gameStage);
				break;
			case 7: // 选关
				Game.getIntance().change(new XuanGuanScreen(), false);
				break;
			case 8: // 任务
				Game.getIntance().push(new TaskScreen(), false);
				jiantou.setVisible(false);
				break;
			case 9: // 行囊
				Game.getIntance().push(new BagScreen(), false);
				jiantou.setVisible(false);
				break;
			case 10: // 阵型
				Game.getIntance().push(new ZhenXingScreen(), false);
				jiantou.setVisible(false);
				break;
			case 11: // 门客
				Game.getIntance().push(new MenKeScreen(0), false);
				jiantou.setVisible(false);
				break;
			case 12: // 好友
				Game.getIntance().change(new HaoyouScreen(), false);
				jiantou.setVisible(false);
				break;
			case 13: // 排行
				Game.getIntance().push(new PaihangScreen(), false);
				jiantou.setVisible(false);
				
				break;
			case 14: // 在线奖励
				new OnlineRewardDialog(GameManager.getGameManager().getItem("onlinereward", OnlineReward.class)).show(gameStage);
				break;
			case 15: // 升级奖励
				new LevUpRewardDialog().show(gameStage);
				break;
			case 16: // 充值奖励
				new TopUpRewardDialog().show(gameStage);
				break;
			case 17: // 排名奖励
				new RankDialog().show(gameStage);
				break;
			case 18: // 占领奖励
				if(Singleton.getIntance().getUserData().getMission_id()>34){
					new HoldRewardDialog().show(gameStage);
					jiantou.setVisible(false);
				}else{
					GameManager.getGameManager().showToast("攻城功能未开启,不可领取奖励!");
				}
				
				break;
			case 19: // 聊天
				Game.getIntance().push(new ChatScreen(), false);
				break;
			case 21: // 答题
				// The quiz opens only while attempts are left; otherwise a toast says today's
				// attempts are used up.
				if(Singleton.getIntance().getUserData().getDatiCount()>0){
					new DatiDialog(((DatiDialog.DatiInterface)cqzgTools.infObject)).show(gameStage);
					jiantou.setVisible(false);
				}else{
					Game.getIntance().showToast("抱歉，今日答题次数已用完");
				}
				
				break;
			case 22: // 底部按钮横条向左拉
				// toggle returns whether the bar is now shown. The icon turns to 135 degrees when
				// shown and back to 0 when hidden, and build starts it at 135.
				boolean shown = buttomHor.toggle();
				Image image = (Image) event.getListenerActor();
				if (shown) {
					image.addAction(Actions.rotateTo(135, 0.3f,Interpolation.circleOut));
				} else {
					image.addAction(Actions.rotateTo(0, 0.3f,Interpolation.circleOut));
				}
				break;
			case 23: // 攻城
				Game.getIntance().push(new TakingCity(),false);
				break;
			default:
				break;
			}

		}
	};

	
	@Override
	public void show() {
		// Restarts the bottom bar and syncs the mission panel with the current mission id each
		// time the screen is shown.
		super.show();
		buttomHor.start();
		missonGroup.setMission_id(Singleton.getIntance().getUserData().getMission_id());
		comepleteMission();
	}
	@Override
	protected void loadData() {
		// postRunnable defers the mission dialogs to a later frame on the render thread, after the
		// screen has been built.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {

				comepleteMission();
				traceMission(false);
			}
		});
	}
	public void comepleteMission(){
		// Status 2 opens the mission dialog in completion mode (flag true) and registers this
		// screen as its MissionInterface.
		if(Singleton.getIntance().getUserData().getMission_status()==2){
			MissionDialog missionDialog = new MissionDialog(missonGroup.getMissionInfo(), true);
			missionDialog.show(gameStage);
			missionDialog.setMissionInterface(this);
		}
	}
	@Override
	protected void build() {
		// Called first, and this method reads homeground, which only setBackgroud assigns, so it
		// depends on setBackgroud having already run.
		super.build();
		Singleton.getIntance().setPause(false);
		jiantou=new Image(SkinFactory.getSkinFactory().getDrawable("364"));
		jiantou.setOrigin(jiantou.getWidth()/2, jiantou.getHeight()/2);
		jiantou.setVisible(false);
		gameStage.addActor(jiantou);
		fengFont=new ArrayList<Image>();
		// Index 0 is the mansion and has no lock. Index 2 is skipped, so it gets neither a
		// building nor a lock.
		for (int i = 0; i < LoadHomeAssets.facilities.length; i++) { // 放置建筑设施
			if(i==2) continue;
			TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) LoadHomeAssets.facilities[i];
			Image facility = new Image(atlasRegion);
			facility.setSize(facility.getWidth() * homeground.getScX(), facility.getHeight() * homeground.getScY());
			facility.setOrigin(facility.getWidth()/2, facility.getHeight()/2);
			// The atlas offsets serve as the building's place on the map, scaled like its size;
			// for example, offsetX 200 with scX 1.5 gives x 300.
			facility.setPosition(atlasRegion.offsetX * homeground.getScX(), atlasRegion.offsetY * homeground.getScY());
			facility.setName(i + "");
			facility.addListener(facilitieListener);
			if(i!=0){
				Image feng=new Image(SkinFactory.getSkinFactory().getDrawable("175"));
				// The lock sits 90 units right and 10 units up from the building's corner, and it
				// ignores touches so clicks reach the building below.
				feng.setPosition(facility.getX()+90, facility.getY()+10);
				feng.setTouchable(Touchable.disabled);
				fengFont.add(feng);
				homeground.addActor(facility);
				homeground.addActor(feng);
			}else {
				homeground.addActor(facility);
			}
		}
		missonGroup = new MissionGroup(Singleton.getIntance().getUserData().getMission_id(), Singleton.getIntance().getUserData().getMission_status());
		missonGroup.setClick(this);
		// Starts just past the right edge, then slides in over one second until its right side
		// meets the stage edge.
		missonGroup.setPosition(gameStage.getWidth(), (gameStage.getHeight()-missonGroup.getHeight())/2);
		gameStage.addActor(missonGroup);
		missonGroup.addAction(Actions.moveTo(gameStage.getWidth()-missonGroup.getWidth(), missonGroup.getY(), 1, Interpolation.bounceOut));
		missonGroup.setWeiZhi(gameStage.getWidth());
		buttomHor = new MoveHorizontalGroup();
		buttomHor.setGravity(MoveHorizontalGroup.Dir.RIGHT);
		buttomHor.setMargin(0);
		
		// Added before the bar, so it is drawn underneath the buttons.
		Image buttombg=new Image(SkinFactory.getSkinFactory().getDrawable("162"));
		buttombg.setWidth(gameStage.getWidth());
		gameStage.addActor(buttombg);
		
		
		for (int i = 0; i < LoadHomeAssets.homeButtomImage.length; i++) {
			AnimEffectImage button = new AnimEffectImage(LoadHomeAssets.homeButtomImage[i]);
			// Bottom buttons are named from 5 upward: shop 5, settings 6, stage select 7.
			button.setName((i+5)+"");
			button.setOrigin(button.getWidth()/2, button.getHeight()/2);
			button.addListener(facilitieListener);
			if(i==2){
				// The stage-select button pulses forever, growing to 1.2 and shrinking to 0.9,
				// taking one second for each step.
				button.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1),Actions.scaleTo(0.9f, 0.9f, 1))));
			}
			buttomHor.addActorAt(i, button);
		}
		int id=Singleton.getIntance().getUserData().getMission_id();
		System.out.println("id ===========" + id);
		// Each addButtom call places its button at position index minus 1, so the order of these
		// checks fixes the bar order. For id 5 the bar goes 5,6,7 → 5,8,6,7 → 5,9,8,6,7 →
		// 5,9,10,8,6,7.
		if(id>1){
			addButtom(SkinFactory.getSkinFactory().getDrawable("106"), "8", 2, false);
		}
		if(id>3){
			addButtom(SkinFactory.getSkinFactory().getDrawable("104"), "9", 2, false);
		}
		if(id>4){
			addButtom(SkinFactory.getSkinFactory().getDrawable("105"), "10", 3, false);
		}
		if(id>7){
			addButtom(SkinFactory.getSkinFactory().getDrawable("103"), "11", 2, false);
		}
		if(id>10){
			addButtom(SkinFactory.getSkinFactory().getDrawable("107"), "12", 2, false);
		}
		if(id>32){
			addButtom(SkinFactory.getSkinFactory().getDrawable("108"), "13", 2, false);
		}
		// Removes the smithy lock; the smithy click in facilitieListener uses the same threshold
		// of 17.
		if(id>17){
			fengFont.get(2).setVisible(false);
		}
		if(id>27){
			fengFont.get(1).setVisible(false);
		}
		if(id>21){
			fengFont.get(0).setVisible(false);
		}

		// Right-aligns the bar but leaves 100 units at the right edge, where the toggle icon named
		// 22 sits.
		buttomHor.setPosition(gameStage.getWidth() - buttomHor.getWidth()-100, 10);
		buttomHor.start();
		gameStage.addActor(buttomHor);
		
		
		LinearGroup group=new LinearGroup(LinearGroup.HORIZONTAL);
		group.setMargin(0);
		// The five reward icons, named "14" to "18".
		for (int i = 0; i < LoadHomeAssets.homeJiangliImage.length; i++) {
			AnimEffectImage animEffectImage=new AnimEffectImage(LoadHomeAssets.homeJiangliImage[i]);
			animEffectImage.setOffy(-10);
			animEffectImage.setOffx(-5);
			animEffectImage.setName((14+i)+"");
			animEffectImage.addListener(facilitieListener);
			group.addActor(animEffectImage);
			jiangliImage[i]=animEffectImage;
			// Runs after jiangliImage[i] is stored, so the slot is filled before any effect update
			// for that index.
			updateEffect(i);
		}
		
		
		// Puts the reward row in the top-right corner, 15 units from the side and 10 from the top.
		group.setPosition(gameStage.getWidth()-group.getWidth()-15, gameStage.getHeight()-group.getHeight()-10);
		gameStage.addActor(group);
		
		roleGroup = new HomeRoleDroup();
		roleGroup.setPosition(0, gameStage.getHeight()-roleGroup.getHeight());
		gameStage.addActor(roleGroup);
		//展开底部按钮面板
		Image image=new Image(SkinFactory.getSkinFactory().getDrawable("101"));
		image.setName("22");
		image.setOrigin(image.getWidth()/2, image.getHeight()/2);
		// Starts at the angle used for the shown state of the bar.
		image.setRotation(135);
		image.addListener(facilitieListener);
		image.setPosition(gameStage.getWidth()-image.getWidth(),0);
		gameStage.addActor(image);
		
		
		leftVer=new LinearGroup(LinearGroup.VERTICAL);
		leftVer.setMargin(20);
		leftVer.setGravity(LinearGroup.BOTTOM);
		// 充值有礼
		Image topupreward = new Image(LoadHomeAssets.chongzhi);
		topupreward.setName("20");
		topupreward.addListener(facilitieListener);
		// 聊天
		Image chat = new Image(LoadHomeAssets.chat);
		chat.setName("19");
		chat.addListener(facilitieListener);
		leftVer.addActor(chat);
		// 百家争鸣, with the answers left today
		dati = new LinearGroup(LinearGroup.HORIZONTAL);
		dati.addActor(new Image(LoadHomeAssets.baijia));
		dati.addActor(datiLabel);
		dati.setName("21");
		dati.addListener(facilitieListener);
		// 攻城
		gongcheng = new Image(LoadHomeAssets.chengchi);
		gongcheng.setName("23");
		gongcheng.addListener(facilitieListener);
		// The quiz entry needs mission id above 13 and the siege entry above 34; missionComplete
		// adds each one later when its threshold is crossed.
		if(id>13){
			leftVer.addActor(dati);
		}
		if(id>34){
			leftVer.addActor(gongcheng);
		}
		
		// Placed 20 units below the role panel, using the column height measured after its
		// children were added.
		leftVer.setPosition(10, roleGroup.getY()-leftVer.getHeight()-20);
		gameStage.addActor(leftVer);
	}
	/**
	 * index counts from 1. The effect is switched off first and turned back on only when ifeffect
	 * is true.
	 */
	public void addButtom(Drawable drawable, String name, int index, boolean ifeffect) {
		AnimEffectImage buttomImage = new AnimEffectImage(drawable);
		buttomImage.setEffect(false);
		buttomImage.setName(name);
		buttomImage.addListener(facilitieListener);
		buttomHor.addActorAt(index - 1, buttomImage);
		if (ifeffect)
			buttomImage.setEffect(true);
	}
	@Override
	public void missionClick() {
		// Status 0 offers the mission only if its required level mission_reslv is at most the
		// user's level; otherwise a toast names that level. A JSON error is only printed.
		if(Singleton.getIntance().getUserData().getMission_status()==0){	
			try {
				if(missonGroup.getMissionInfo().getInt("mission_reslv")<=Singleton.getIntance().getUserData().getLev()){
					MissionDialog missionDialog = new MissionDialog(missonGroup.getMissionInfo(), false);
					missionDialog.show(gameStage);
					missionDialog.setMissionInterface(this);
				}else{
					GameManager.getGameManager().showToast("级别不足,"+missonGroup.getMissionInfo().getInt("mission_reslv")+"级可接!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(Singleton.getIntance().getUserData().getMission_status()==1){
			traceMission(true);
		}else{
			// Any other status opens the completion dialog while the mission id is within
			// missionNum and the status is not 3; otherwise a toast says the last mission is done.
			if(Singleton.getIntance().getUserData().getMission_id()<=cqzgTools.missionNum&&Singleton.getIntance().getUserData().getMission_status()!=3){
				MissionDialog missionDialog = new MissionDialog(missonGroup.getMissionInfo(), true);
				missionDialog.show(gameStage);
				missionDialog.setMissionInterface(this);
			}else{
				GameManager.getGameManager().showToast("最后任务已完成,无后续任务!");
			}
		}
	}
	@Override
	public void missionComplete() {
		// Runs once the mission id has moved on, so id minus 1 is the mission just finished. For
		// example, finishing mission 4 gives id 5 and adds button 10 with its effect on, the same
		// button that build adds for id above 4.
		missonGroup.setMission_id(Singleton.getIntance().getUserData().getMission_id());
		boolean ifxuniandong=false;
		
		if(Singleton.getIntance().getUserData().getMission_id()-1==1){
			ifxuniandong=true;
			addButtom(SkinFactory.getSkinFactory().getDrawable("106"), "8", 2, ifxuniandong);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==3){
			ifxuniandong=true;
			addButtom(SkinFactory.getSkinFactory().getDrawable("104"), "9", 2, ifxuniandong);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==4){
			ifxuniandong=true;
			addButtom(SkinFactory.getSkinFactory().getDrawable("105"), "10", 3, ifxuniandong);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==7){
			ifxuniandong=true;
			addButtom(SkinFactory.getSkinFactory().getDrawable("103"), "11", 2, ifxuniandong);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==10){
			ifxuniandong=true;
			addButtom(SkinFactory.getSkinFactory().getDrawable("107"), "12", 2, ifxuniandong);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==32){
			ifxuniandong=true;
			addButtom(SkinFactory.getSkinFactory().getDrawable("108"), "13", 2, ifxuniandong);
		}
		// The bar is restarted only when a button was added, so it can take in the new child.
		if(ifxuniandong){
			buttomHor.start();
		}
		boolean ifweiZhigai=false;
		
		if(Singleton.getIntance().getUserData().getMission_id()-1==13){
			ifweiZhigai=true;
			leftVer.addActor(dati);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==34){
			ifweiZhigai=true;
			leftVer.addActor(gongcheng);
		}
		// The column grew, so it is laid out again and moved down to keep the same 20-unit gap
		// below the role panel.
		if(ifweiZhigai){
			leftVer.layout();
			leftVer.setPosition(10, roleGroup.getY()-leftVer.getHeight()-20);
		}
		
		if(Singleton.getIntance().getUserData().getMission_id()-1==17){
			fengFont.get(2).setVisible(false);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==27){
			fengFont.get(1).setVisible(false);
		}
		if(Singleton.getIntance().getUserData().getMission_id()-1==21){
			fengFont.get(0).setVisible(false);
		}
		// Opens the trace for the next mission right away if its status is already 1.
		traceMission(true);
		
	}
	
	/**
	 * byUser is true only for user-initiated calls. An automatic call with too low a level stays
	 * silent instead of showing the level toast.
	 */
	public void traceMission(boolean byUser){
		// Acts only for status 1. The level check reads cqzgTools.missionInfo, while the toast
		// takes the level from the mission panel's info.
		if(Singleton.getIntance().getUserData().getMission_status()==1){
			try {
				if(Singleton.getIntance().getUserData().getLev()>=cqzgTools.missionInfo.getInt("mission_reslv")){
					new MissionTraceDialog().show(gameStage);
				}else{
					if(byUser)
					GameManager.getGameManager().showToast("级别不足,"+missonGroup.getMissionInfo().getInt("mission_reslv")+"级可接!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * i indexes fengFont, so 0, 1 and 2 point at the tavern, training ground and smithy. The arrow
	 * stands 100 units left of that lock and sways 10 units left and back each second.
	 */
	public void jiantou(int i){
		jiantou.setPosition(fengFont.get(i).getX()-100, fengFont.get(i).getY());
		jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-10, 0, 0.5f),Actions.moveBy(10, 0, 0.5f))));
		jiantou.setVisible(true);
	}
	@Override
	public void rewardUpdate(int effectIndex, boolean isEffect) {
		// Comes in through the RewardListener that create registered. Indexes 0 to 4 switch the
		// effect on the matching reward icon, and any other index is ignored.
		switch (effectIndex) {
		case 0:
			jiangliImage[0].setEffect(isEffect);
			break;
		case 1:
			jiangliImage[1].setEffect(isEffect);
			break;
		case 2:
			jiangliImage[2].setEffect(isEffect);
			
			break;
		case 3:
			jiangliImage[3].setEffect(isEffect);
			break;
		case 4:
			jiangliImage[4].setEffect(isEffect);
			break;
			
		}
	}
	public  void updateEffect(int effectIndex) {
		
		
		switch (effectIndex) {
		case 0:
			for (int i = 0; i < (4); i++) {
			}
			break;
		case 1:	//升级奖励
			for (int i = 0; i < (5); i++) {
				// Level reward n counts as claimable when get_lev_n is 0 and lev_up_lev_n is at
				// most the user's level. For example, lev_up_lev_3 = 20 with a user at level 25
				// highlights icon 1.
				if (levUpReward.get("get_lev_" + (i + 1), Integer.class) == 0&&levUpReward.get("lev_up_lev_" + (i + 1), Integer.class)<=Singleton.getIntance().getUserData().getLev())
					userData.rewardUpdate(effectIndex, true);
			}
			break;
		case 3:
			if(Singleton.getIntance().getUserData().getMission_id()>24){
				for (int i = 0; i < (5); i++) {
					
				}
			}
			break;
		case 4:
			for (int i = 0; i < (3); i++) {
				
			}
			break;

		}
	}
	@Override
	public void updateCount() {
		// DatiInterface callback; copies the remaining quiz count into the label next to the quiz
		// entry.
		datiLabel.setText(""+Singleton.getIntance().getUserData().getDatiCount());
	}
	@Override
	public void dispose() {
		theTax.removeNoticeListenerItem(this);	//取消监听税收处理
		zhaoMu.removeNoticeListenerItem(this);	//取消监听招募
		userData.removeInfoListener(this);	//取消监听用户信息变化
		// Runs after the three listeners are removed, so the tax, recruit and user data objects
		// stop calling this screen once it is disposed.
		super.dispose();
	}
}
