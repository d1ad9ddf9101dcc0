/*
 * Builds a screen that upgrades one hero's skills or equipment at a time, paid for with coins and
 * a bag item through a server request. build() lays out a hero panel on the left, stats and a 2x2
 * grid of item boxes in the middle, an upgrade detail panel on the right, a tab bar and a slide-in
 * hero list, and loadData() fills that list. Picking a hero (click), a tab (changeTitleBarItem) or
 * a grid box (goodsListener) flows through setHeroData, setSkillInfo or setEquipInfo, and
 * setRightInfo, which refresh the labels and store the cost in qian and num. The upgrade listener
 * checks that cost against coins and bag counts, posts the request on a worker thread, and applies
 * the reply on the render thread. isEquip and currIndex are shared state read by the refresh
 * methods and the listener, so they must be set before those run.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.Map;

import org.evdevel.cqzgz.adapter.UserAdapter;
import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.EquipData;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.drawables.UserGroup;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.interfaces.Bag;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class TieJiangPuScreen extends UIScreen implements TitleBar.TitleBarListener,ListView.ListViewSelectedIndex {

	/**
	 * Holds the hero currently shown; setHeroData stores it and setFaShu/setZhuangbei read it back
	 * to refill the grid when the tab changes.
	 */
	UserGroup usergroup;
	FrameDivision moveDiv;
	
	/**
	 * Groups the four grid boxes so that at most one is checked at a time; its buttons are
	 * addressed by index 0..3 throughout the class.
	 */
	ButtonGroup middleButtons;
	TextButton shengji;
	Label tongshuai,wuyi,tizhi,moulve,bingzhong,zhihui,name,dengji;
	Label zhengjia,shanghai;
	Label needQian,needDaoju;
	Label shiyong;
	UserAdapter moveAdapter;
	/**
	 * Mirror of the selected grid item; the upgrade listener takes its info as the item to
	 * upgrade, and null here means nothing can be upgraded.
	 */
	GoodsBox currGoods;
	GoodsBox needDaojuGoods;
	/**
	 * Used only for the arrow's opening slide, giving it a stronger elastic bounce than the
	 * panel's own elasticOut.
	 */
	private Interpolation interpolation = new Interpolation.ElasticOut(9, 15);
	int type = 0;	//1:装备   0：法术
	/**
	 * The type decides which tab build() selects at start: 0 opens the skill tab and any other
	 * value the equipment tab.
	 */
	public TieJiangPuScreen(int type){
		this.type = type;
	}
	
	ListView moveListView;
	@Override
	public Object setTitle() {
		return "铁匠铺";
	}
	/**
	 * Places the hero display at the left edge, 70 units up.
	 */
	private void left() {
		usergroup = new UserGroup();
		usergroup.setPosition(0, 70);
		usergroup.setShowPinjie(true);
		uiBackgroud.addActor(usergroup);
	}
	
	/**
	 * The stat labels start with placeholder text that setHeroData overwrites once a hero is
	 * loaded.
	 */
	private void middle() {
		FrameDivision mainDiv = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		mainDiv.setSize(250, 430);
		mainDiv.setPosition(275, 20);
		mainDiv.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class) , 0.7f);
		uiBackgroud.addActor(mainDiv);
		
		Table tableBt = Tools.getTitlePan("17", "门客资料", "button");
		tableBt.setPosition((mainDiv.getWidth() - tableBt.getWidth())/2, mainDiv.getHeight()-tableBt.getHeight()/2);
		mainDiv.addActor(tableBt);
		
		LinearGroup listV = new LinearGroup(LinearGroup.VERTICAL);
		listV.setGravity(LinearGroup.LEFT);
		LinearGroup lh = new LinearGroup(LinearGroup.HORIZONTAL);
		lh.setGravity(LinearGroup.LEFT);
		 tongshuai = new Label("统帅: 155", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		 wuyi = new Label("武艺: 155", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		 lh.addActor(tongshuai);
		 lh.addActor(wuyi);
		 
		 LinearGroup lh2 = new LinearGroup(LinearGroup.HORIZONTAL);
		 lh2.setGravity(LinearGroup.LEFT);
		 tizhi = new Label("体质: 155", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		 moulve = new Label("谋略: 225", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		 lh2.addActor(tizhi);
		 lh2.addActor(moulve);
		 bingzhong = new Label("兵种: 步兵", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
		  zhihui = new Label("指挥兵力: 15", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
		  listV.addActor(lh);
		  listV.addActor(lh2);
		  listV.addActor(bingzhong);
		  listV.addActor(zhihui);
		  listV.setPosition((mainDiv.getWidth() - listV.getWidth())/2, 250);
		  mainDiv.addActor(listV);
		  
		  shiyong = new Label("使用装备", SkinFactory.getSkinFactory().getSkin());
		  shiyong.setPosition(20, 210);
		  mainDiv.addActor(shiyong);
		  
		  // Four boxes are made in a 2x2 loop; their add order (row by row) fixes the indexes 0..3
		  // that setEquipInfo and setSkillInfo write into.
		  middleButtons = new ButtonGroup();
		  middleButtons.setMaxCheckCount(1);
		  LinearGroup zhuangbeilv = new LinearGroup(LinearGroup.VERTICAL);
		  for(int i = 0 ; i < 2 ; i++){
			  LinearGroup zhuangbeilh = new LinearGroup(LinearGroup.HORIZONTAL);
			  zhuangbeilh.setMargin(15);
			  for(int j = 0 ; j < 2 ; j++){
				  GoodsBox goodsBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
				  goodsBox.addListener(goodsListener);
				  middleButtons.add(goodsBox);
				  zhuangbeilh.addActor(goodsBox);
			  }
			  zhuangbeilv.addActor(zhuangbeilh);
		  }
		  zhuangbeilv.setPosition((mainDiv.getWidth() - zhuangbeilv.getWidth())/2, 15);
		  mainDiv.addActor(zhuangbeilv);
	}
	
	/**
	 * Builds the hero list panel, which starts fully off-screen to the left (x = -220 for a width
	 * of 220), and an arrow that slides it in and out.
	 */
	private void moveGroup(){
		moveDiv =new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "darkblue");
		moveDiv.setSize(220, 500);
		moveDiv.setPosition(-220, 0);
		moveDiv.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class) , 0.7f);
		uiBackgroud.addActor(moveDiv);
		
		Table tableBt = Tools.getTitlePan("17", "所有门客", "button");
		tableBt.setPosition((moveDiv.getWidth() - tableBt.getWidth())/2, moveDiv.getHeight()-tableBt.getHeight()/2);
		moveDiv.addActor(tableBt);
		
		final Group jiantougroup = new Group();
		ImageButton jianTou = new ImageButton(SkinFactory.getSkinFactory().getSkin(), "jiantou");
		jiantougroup.setSize(jianTou.getWidth(), jianTou.getHeight());
		jiantougroup.setOrigin(jiantougroup.getWidth()/2, jiantougroup.getHeight()/2);
		jiantougroup.addActor(jianTou);
		jianTou.getImage().setOrigin(jianTou.getWidth()/2, jianTou.getHeight()/2);
		jiantougroup.setPosition(0, (uiBackgroud.getHeight()-jianTou.getHeight())/2);
		uiBackgroud.addActor(jiantougroup);
		
		jianTou.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The arrow's x tells the state: under 10 means closed, so it moves to x = 220 and
				// the panel to x = 0; exactly 220 means fully open, so both slide back. Clicks
				// while the arrow is between these, mid-animation, do nothing.
				if(jiantougroup.getX() < 10){
					jiantougroup.addAction(Actions.parallel(Actions.moveTo(moveDiv.getWidth(), jiantougroup.getY(), 1 , interpolation), Actions.rotateTo(-180, 0.3f)));
					moveDiv.addAction(Actions.moveTo(0, 0, 1, Interpolation.elasticOut));
				}else if(jiantougroup.getX() == moveDiv.getWidth()){
					jiantougroup.addAction(Actions.parallel(Actions.moveTo(0, jiantougroup.getY(), 0.3f , Interpolation.sineIn), Actions.rotateTo(0, 0.3f)));
					moveDiv.addAction(Actions.moveTo(0 - moveDiv.getWidth(), 0, 0.3f, Interpolation.sineIn));
				}
			};
		});
		
		// Any click that reaches the stage root while the panel is fully open closes it, the same
		// way the arrow does.
		gameStage.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if(jiantougroup.getX() == moveDiv.getWidth()){
					jiantougroup.addAction(Actions.parallel(Actions.moveTo(0, jiantougroup.getY(), 0.3f , Interpolation.sineIn), Actions.rotateTo(0, 0.3f)));
					moveDiv.addAction(Actions.moveTo(0 - moveDiv.getWidth(), 0, 0.3f, Interpolation.sineIn));
				}
			}
		});
		
		
		// The screen itself receives list selections through click(int).
		moveListView = new ListView(200, 410);
		moveListView.setMarginY(10);
		moveAdapter = new UserAdapter();
		moveListView.setAdapter(moveAdapter);
		moveListView.setListViewSelectedIndex(this);
		moveListView.setPosition((moveDiv.getWidth()-moveListView.getWidth())/2, (moveDiv.getHeight()-moveListView.getHeight())/2);
		moveDiv.addActor(moveListView);
	}
	
	/**
	 * Shared by all four grid boxes; it shows the clicked box's info, possibly null for an empty
	 * box, in the right panel.
	 */
	SingleClickListener goodsListener = new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			GoodsBox actor = (GoodsBox) event.getListenerActor();
			setRightInfo(actor.getInfo());
		}
	};
	
	private void right() {
		FrameDivision rightDiv = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		rightDiv.setSize(400, 406);
		rightDiv.setPosition(545, 20);
		rightDiv.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class) , 1f);
		uiBackgroud.addActor(rightDiv);
		
		LinearGroup groupBt = new LinearGroup(LinearGroup.VERTICAL);
		groupBt.setMargin(15);
		groupBt.setGravity(LinearGroup.LEFT);
		// The two boxes in the right panel only display items, so touch is disabled and they never
		// take clicks.
		currGoods = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
		currGoods.setTouchable(Touchable.disabled);
		name = new Label("暴风雪", SkinFactory.getSkinFactory().getSkin(), "yellow");
		dengji = new Label("(lv12)", SkinFactory.getSkinFactory().getSkin(), "green");
		LinearGroup goodsGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		goodsGroup.setMargin(15);
		goodsGroup.addActor(currGoods);
		goodsGroup.addActor(name);
		goodsGroup.addActor(dengji);
		groupBt.addActor(goodsGroup);
		
		shanghai = new Label("伤害: 200-->210", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
		shanghai.setWidth(300);
		zhengjia = new Label("(10)", SkinFactory.getSkinFactory().getSkin(), "green");
		LinearGroup effectGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		effectGroup.setMargin(15);
		effectGroup.addActor(shanghai);
		effectGroup.addActor(zhengjia);
		groupBt.addActor(effectGroup);
		
		needQian = new Label("需要金币:  500000000", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
		Image img = new Image(LoadPubAssets.jinqian);
		LinearGroup qianGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		qianGroup.addActor(needQian);
		qianGroup.addActor(img);
		groupBt.addActor(qianGroup);
		
		LinearGroup daojuGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		Label needDaojuTip = new Label("需要道具: ", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
		needDaojuGoods = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
		needDaojuGoods.setTouchable(Touchable.disabled);
		needDaoju = new Label("孙子兵法 x2", SkinFactory.getSkinFactory().getSkin(), "green");
		daojuGroup.addActor(needDaojuTip);
		daojuGroup.addActor(needDaojuGoods);
		daojuGroup.addActor(needDaoju);
		groupBt.addActor(daojuGroup);
		
		// The name is what the upgrade listener checks before acting.
		shengji= Tools.createTextButton("升级", SkinFactory.getSkinFactory().getSkin(), "yellow");
		shengji.setName("shengji");
		shengji.addListener(listener);
		Table shengjiTable = new Table();
		shengjiTable.setSize(groupBt.getWidth()-20, shengji.getHeight());
		shengjiTable.add(shengji);
		groupBt.addActor(shengjiTable);
		
		groupBt.setPosition((rightDiv.getWidth() - groupBt.getWidth())/2, 20);
		rightDiv.addActor(groupBt);
	}
	
	/**
	 * Switches to skill mode; isEquip must be false before setSkillInfo, because setRightInfo
	 * reads it to pick the skill cost formula.
	 */
	private void setFaShu(){
		shiyong.setText("使用法术");
		isEquip = false;
		if(usergroup.getUserInfo() !=null)
			setSkillInfo(usergroup.getUserInfo().getSkills());
		else
			setSkillInfo(null);
	}
	
	/**
	 * Fills the right panel from a grid item and sets qian and num, the cost that the upgrade
	 * listener later checks and sends. Items at level 10 or more show the maximum state, and a
	 * null item blanks the panel; neither path touches qian or num, so the listener re-checks the
	 * level and the null case itself.
	 */
	private void setRightInfo(JSONObject object){
		try {
			if(object != null){
				currGoods.setInfo(object);
				name.setText(object.getString("name"));
				dengji.setText("(LV " + object.getInt("goods_lev") + ")");
				// The item's id is looked up in the maps of the hero at currIndex, so currIndex
				// must point at the hero whose items fill the grid.
				if(isEquip){
					if(object.getInt("goods_lev") < 10){
						needDaojuGoods.setInfo(new JSONObject().put("code", "zb71"));//寒铁需求
						EquipData data = Singleton.getIntance().getHeroDatas().get(currIndex).getEquips().get(object.getInt("id"));
						// Coin cost grows by 15% per level from a per-item base: a base of 1000 at
						// level 3 gives 1000 × 1.15^3 ≈ 1520.875, truncated to 1520.
						qian = (int) (data.getBase_up_mcoin()*Math.pow(1.15, data.getLev()));
						needQian.setText("需要金币:  " + qian);
						// Item count is level^1.7 truncated: level 3 gives 6.47, so 6; level 1
						// gives 1.
						num = (int) (Math.pow(data.getLev(), 1.7));
						this.needDaoju.setText("寒铁x"+ num);
						shanghai.setText(Datas.equipEffect[data.getType()]+":"+data.getEffect()+"-->"+data.getNextLevEffect());
						zhengjia.setText("(" + data.getNextLevAddEffect() + ")");
					}else{
						needDaojuGoods.setInfo(null);
						needQian.setText("需要金币:  " + 0);
						shanghai.setText("已是最高级别!");
						zhengjia.setText("(" + 0 + ")");
					}
				}else{
					if(object.getInt("goods_lev") < 10){
						needDaojuGoods.setInfo(new JSONObject().put("code", "zb61"));//孙子兵法
						EffectData data = Singleton.getIntance().getHeroDatas().get(currIndex).getSkills().get(object.getInt("id"));
						// Skill coin cost is 10000 × level^1.2 truncated: level 1 costs 10000 and
						// level 2 costs 22973.
						qian = (int) (10000*Math.pow(data.getLev(),1.2));
						needQian.setText("需要金币:  " + qian);
						num = (int) (Math.pow(data.getLev(), 1.7));
						needDaoju.setText("孙子兵法x" + num);
						shanghai.setText(Datas.skillEffect[data.getLeixing()] + ":" + data.getEffect()+"-->"+data.getNextEffect());
						zhengjia.setText("(" + data.getNextAddEffect() + ")");
					}else{
						needDaojuGoods.setInfo(null);
						needQian.setText("需要金币:  " + 0);
						shanghai.setText("已是最高级别!");
						zhengjia.setText("(" +0 + ")");
					}
				}
			}else {
				this.currGoods.setInfo(null);
				shanghai.setText("伤害");
				zhengjia.setText("");
				name.setText("名字");
				dengji.setText("等级");
				needDaojuGoods.setInfo(null);
				needDaoju.setText("升级需要道具");
				needQian.setText("需要金币:  " + 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Switches to equipment mode; isEquip must be true before setEquipInfo so the cost and upgrade
	 * use the equipment path.
	 */
	private void setZhuangbei(){
		shiyong.setText("使用装备");
		isEquip = true;
		if(usergroup.getUserInfo() != null)
			setEquipInfo(usergroup.getUserInfo().getEquips());
		else
			setEquipInfo(null);
	}
	
	/**
	 * Loading the hero list is deferred to the render thread by setAllHeroData.
	 */
	@Override
	protected void loadData() {
		setAllHeroData();
	}
	@Override
	protected void build() {
		super.build();
		left();
		middle();
		right();
		TitleBar titleBar = new TitleBar();
		
		TitleBarItem skillBarItem = new TitleBarItem(new Label("法术", SkinFactory.getSkinFactory().getSkin() , "button"), SkinFactory.getSkinFactory().getSkin());
		TitleBarItem equipBarItem = new TitleBarItem(new Label("装备", SkinFactory.getSkinFactory().getSkin() , "button"),SkinFactory.getSkinFactory().getSkin());
		titleBar.addTitleBarItem(skillBarItem);
		titleBar.addTitleBarItem(equipBarItem);
		titleBar.setPosition(570, 427);
		titleBar.setTitleBarListener(this);
		uiBackgroud.addActor(titleBar);
		
		this.moveGroup();
		// The upgrade check counts items through cqzgTools, so Bag.getBag() is called when no bag
		// map is present yet.
		if(cqzgTools.bagMap == null)
			Bag.getBag();
		
		// Selecting the tab in code also runs changeTitleBarItem, so the screen opens already
		// filled for the chosen mode.
		if(type == 0){
			skillBarItem.setSelected(true);
			equipBarItem.setSelected(false);
			titleBar.setCurrentTitleBar(skillBarItem);
			this.changeTitleBarItem(skillBarItem);
		}else{
			skillBarItem.setSelected(false);
			equipBarItem.setSelected(true);
			titleBar.setCurrentTitleBar(equipBarItem);
			this.changeTitleBarItem(equipBarItem);
		}
	}
	/**
	 * Cost of the shown item's next level, written by setRightInfo and read by the upgrade
	 * listener.
	 */
	int qian;
	int num;
	/**
	 * Index into the shared hero list of the hero being shown; setRightInfo and the upgrade use it
	 * to find the item's data.
	 */
	int currIndex = 0;
	boolean isEquip = false;
	@Override
	public void changeTitleBarItem(Actor actor) {
		// The tab actor's name must parse as an integer: 0 picks skills and 1 equipment, other
		// numbers do nothing, and a non-numeric name throws NumberFormatException.
		switch (Integer.valueOf(actor.getName())) {
		case 0:
				setFaShu();
			// Checking the box does not trigger goodsListener, which reacts to clicks, so its info
			// is pushed to the right panel by hand.
			middleButtons.getButtons().get(0).setChecked(true);
				setRightInfo(( (GoodsBox)middleButtons.getButtons().get(0)).getInfo());
				shengji.setText("升级");
			break;
		case 1:
				setZhuangbei();
			middleButtons.getButtons().get(0).setChecked(true);
				setRightInfo(( (GoodsBox)middleButtons.getButtons().get(0)).getInfo());
				shengji.setText("强化");
			break;
		}
	}
	 /**
	  * Upgrades the shown item when coins, item count and level allow it, and shows a toast for
	  * each reason it cannot.
	  */
	 SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if(event.getListenerActor().getName().equals("shengji")){

				if(currGoods.getInfo() != null){
					try {
						final JSONObject obj = currGoods.getInfo();
						if(obj.getInt("goods_lev") < 10){//可以升级
							if(qian <= Singleton.getIntance().getUserData().getMcoin()  ){
								// The required item is the same code setRightInfo used: zb71 for
								// equipment and zb61 for skills.
								if(num <= cqzgTools.getGoodsCount(isEquip?"zb71":"zb61")){
									final JSONObject sendJson = new JSONObject();
									sendJson.put("isEquip", isEquip);
									sendJson.put("id", obj.getInt("id"));
									sendJson.put("mcoin", qian);
									sendJson.put("code", (isEquip?"zb71":"zb61"));
									sendJson.put("count", num);
									// The post runs off the render thread, and the reply is applied
									// back on it. A timeout only shows a toast and changes no local
									// state. The hero is kept as it is now, since another may be
									// chosen before the reply.
									final HeroData hero = Singleton.getIntance().getHeroDatas().get(currIndex);
									// post blocks until the server answers, so it runs on a worker
									// thread rather than the render thread.
									GameManager.getIntance().startThread(new Runnable() {
										
										@Override
										public void run() {
											try {
												final JSONObject object = (JSONObject) GameManager.getIntance().post("upEquipOrSkill", sendJson);
												// The reply touches actors and shared data, so it is
												// applied through Gdx.app.postRunnable on the render
												// thread.
												Gdx.app.postRunnable(new Runnable() {
													@Override
													public void run() {
														try {
															// An info value of 0 means success; any other value
															// only shows a failure toast and leaves local state
															// unchanged.
															if(object.getInt("info") == 0){
																GameManager.getIntance().showToast("升级成功!");
																SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_qianghua);
																// Each entry either removes a bag item by id or sets
																// its new count, so local bag counts match the
																// server.
																JSONArray jsonArray = object.getJSONArray("array");
																if(cqzgTools.bagMap != null){//先改背包
																	for(int i = 0 ; i < jsonArray.size() ; i++ ){
																		JSONObject jsonObject = jsonArray.getJSONObject(i);
																		if(jsonObject.getBoolean("isDelete")){
																			cqzgTools.bagMap.remove(jsonObject.getInt("id"));
																		}else{
																			cqzgTools.bagMap.get(jsonObject.getInt("id")).put("count", jsonObject.getInt("count"));
																		}
																	}
																}
																// The coins deducted are those that were sent.
																Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()-sendJson.getInt("mcoin"));
																try{
																	// Both the shown JSON and the hero's data object are
																	// raised by one, since the JSON is a separate copy
																	// built from the data.
																	obj.put("goods_lev", obj.getInt("goods_lev")+1);	//等级 ++
																	if(sendJson.getBoolean("isEquip")){//改变装备等级
																		EquipData data = hero.getEquips().get(obj.getInt("id"));
																		data.setLev(data.getLev()+1);
																		// An equipment level of 3 or more on mission 17 with
																		// status 1 submits the mission and pops this screen;
																		// the skill path for mission 39 submits without
																		// leaving.
																		if(Singleton.getIntance().getUserData().getMission_id() == 17 && Singleton.getIntance().getUserData().getMission_status() == 1 && data.getLev() >= 3){
																			cqzgTools.tiJiaoMission();
																			GameManager.getIntance().pop(false);
																		}
																	
																	}else{//更改技能等级
																		EffectData data = hero.getSkills().get(obj.getInt("id"));
																		data.setLev(data.getLev()+1);
																		if(Singleton.getIntance().getUserData().getMission_id() == 39 && Singleton.getIntance().getUserData().getMission_status() == 1 && data.getLev() >= 3){
																			cqzgTools.tiJiaoMission();
																		}
																	}
															
																	// Recomputes qian and num for the new level before
																	// the next click, if the item is still the one shown.
																	if(currGoods.getInfo() == obj)
																		setRightInfo(obj);
																	// Called after the level changes so the hero's own
																	// values reflect the upgrade.
																	hero.update();
																}catch (JSONException e) {
																	e.printStackTrace();
																}
															}else{
																GameManager.getIntance().showToast("升级失败!");
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
											} catch (TimeroutException e) {
												GameManager.getIntance().showToast("请求超时!");
											}
										}
									});
								}else{
									GameManager.getIntance().showToast("道具数量不足,无法升级!");
								}
							}else{
								GameManager.getIntance().showToast("金币不足,无法升级!");
							}
						}else{
							GameManager.getIntance().showToast("已是最高级别!");
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					GameManager.getIntance().showToast("无装备或无技能!");
				}
				
			}
		}
	};

	/**
	 * Empties all four grid boxes before they are refilled.
	 */
	public void clearMiddleImage(){
		for (int i = 0; i < middleButtons.getButtons().size; i++) {
			((GoodsBox) middleButtons.getButtons().get(i)).setInfo(null);
		}
	}
	
	
	@Override
	public void click(int currIndex) {
		// Must be stored before setHeroData, since the setRightInfo it triggers looks the item up
		// by currIndex.
		this.currIndex = currIndex;
		setHeroData(moveAdapter.getItem(currIndex));
		middleButtons.getButtons().get(0).setChecked(true);
	}

	/**
	 * Rebuilds the hero list from the shared hero data and shows the first hero, or blank labels
	 * when there are none.
	 */
	public void setAllHeroData(){
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				moveAdapter.clear();
				for(int i=0  ; i < Singleton.getIntance().getHeroDatas().size(); i++){
					HeroData data = Singleton.getIntance().getHeroDatas().get(i);
					moveAdapter.addItem(data);
					if(i == 0)
						setHeroData(data);
				}
				
				if(Singleton.getIntance().getHeroDatas().size() == 0)
					setHeroData(null);
				
				// Resetting the adapter after clearing the view makes the list rebuild from the
				// refilled adapter.
				moveListView.clear();
				moveListView.setAdapter(moveAdapter);
			}
		});
	}



	/**
	 * Fills the grid from the hero's equipment, placing each item by its type and showing the
	 * first one the map yields on the right.
	 */
	public void setEquipInfo(Map<Integer, EquipData> map){
		if(map== null || map.size() == 0){
			clearMiddleImage();
			setRightInfo(null);
			return;
		}
		
		clearMiddleImage();
		int i = 0;
		for (Integer key : map.keySet()) {
			EquipData data = map.get(key);
			JSONObject object = new JSONObject();
			try {
				object.put("code", data.getCode());
				object.put("type", data.getType());
				object.put("goods_lev", data.getLev());
				object.put("id", data.getId());
				object.put("name", data.getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((GoodsBox) middleButtons.getButtons().get(data.getType()-1)).setInfo(object);
			if(i == 0){
				setRightInfo(object);
			}
			i++;
		}
	}
	
	/**
	 * Shows a hero's stats and refills the grid for the current mode; null blanks the labels and
	 * empties the grid.
	 */
	public void setHeroData(HeroData data){
		if(data != null){
			tongshuai.setText("统帅: "+ data.getArmies());
			wuyi.setText("武艺: " + data.getMartial());
			tizhi.setText("体质: " + data.getCorporeity());
			moulve.setText("谋略: " + data.getStrategy());
			// The troop type is 1-based, so type 1 reads entry 0 of Datas.bingzhong.
			bingzhong.setText("兵种: " +Datas.bingzhong[data.getBingzhong()-1]);
			zhihui.setText("指挥兵力: " +data.getBingZhongNum());
			
			
			usergroup.setUserInfo(data);
			if(!isEquip){
				setSkillInfo(data.getSkills());
			}else 
				setEquipInfo(data.getEquips());
			
		}else{
			tongshuai.setText("统帅: ");
			wuyi.setText("武艺: ");
			tizhi.setText("体质: ");
			moulve.setText("谋略: ");
			bingzhong.setText("兵种: ");
			zhihui.setText("指挥兵力: ");
			
			usergroup.setUserInfo(data);
			if(!isEquip){
				setSkillInfo(null);
				
			}else 
				setEquipInfo(null);
		}
	}

	
	/**
	 * Fills the grid from the hero's skills in map order and shows the first on the right.
	 */
	public void setSkillInfo(Map<Integer, EffectData> map){
		if(map==null || map.size() == 0){
			clearMiddleImage();
			setRightInfo(null);
			return;
		}
		clearMiddleImage();
		int i = 0;
		for (Integer key : map.keySet()) {
			EffectData data = map.get(key);
			JSONObject object = new JSONObject();
			try {
				object.put("code", data.getCode());
				// Skills get a fixed type of 1, since they have no equipment slot.
				object.put("type", 1);	//类型默认=1
				object.put("goods_lev", data.getLev());
				object.put("id", data.getId());
				object.put("name", data.getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((GoodsBox) middleButtons.getButtons().get(i>3?3:i)).setInfo(object);
			if(i == 0)
				setRightInfo(object);
			i++;
		}
	}
}
