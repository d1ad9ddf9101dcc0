/*
 * Builds a scene2d screen for managing heroes: a left panel showing the current hero with a
 * qiansan button, a middle panel with stat labels and four slot boxes, a right tabbed grid of bag
 * items, and a slide-out drawer listing every hero. Bag entries arrive through getBagAfter, are
 * enriched from the local t_equipment table and split into zhuangbeiArray and fashuArray. The
 * selected tab then rebuilds the right grid from one of those arrays on the render thread. Picking
 * a hero in the drawer sets currIndex and refreshes labels and slots through setHeroData. Action
 * buttons post requests on a worker thread via GameManager and apply results back on the render
 * thread, keeping the arrays, cqzgTools.bagMap and the Singleton hero list in step.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.evdevel.cqzgz.adapter.UserAdapter;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.EquipData;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.dialogs.MessageDialog;
import org.evdevel.cqzgz.drawables.FloatingBox;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.drawables.UserGroup;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.interfaces.Bag;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 门客界面(法术背包，装备背包，已装备)
 */
public class MenKeScreen extends UIScreen implements TitleBar.TitleBarListener, ListView.ListViewSelectedIndex, Bag.BagInterface{
	TitleBar bar;
	TitleBarItem fashu,zhuangbei;

	/**
	 * Stat labels are created with placeholder text in middle() and overwritten by setHeroData for
	 * the current hero, or reset to bare prefixes when there is none.
	 */
	Label tongshuai,wuyi,tizhi,moulve,bingzhong,zhihui;
	/**
	 * The four boxes of the middle panel, in row-major order. For equipment, a slot index is the
	 * item type minus one; they are also added to every rightButtonGroup, so checking one of them
	 * unchecks any right-grid box.
	 */
	ArrayList<GoodsBox> middleButtons;
	Adapter<GoodsBox> rightAdapter;
	/**
	 * Rebuilt on every tab switch in setType; getChecked() is what the zhuangbei, diuqi and
	 * updateBagSuccess paths act on.
	 */
	ButtonGroup rightButtonGroup;
	ListView rightListView;
	TextButton zhuangbeiButton;
	
	/**
	 * Filled by getBagAfter: fashuArray gets entries of type 8 or 9 and zhuangbeiArray gets types
	 * 1 to 4. Later actions remove entries by object identity, so they hold the same JSONObjects
	 * as the grid boxes and cqzgTools.bagMap.
	 */
	JSONArray fashuArray;
	JSONArray zhuangbeiArray;
	/**
	 * Elastic curve used only for the arrow's slide-out; the drawer itself uses
	 * Interpolation.elasticOut.
	 */
	private Interpolation interpolation;
	public MenKeScreen(int type){
		interpolation = new Interpolation.ElasticOut(9, 15);
		this.type = type;
	}
	/**
	 * Field initializers run before the constructor body, so the value passed to the constructor
	 * replaces this 0. getBagAfter opens the fashu tab when it is 0 and the zhuangbei tab
	 * otherwise.
	 */
	int type = 0;
	/**
	 * Drawer panel, its hero list and the adapter filled from Singleton's hero list in the same
	 * order, so a list position doubles as an index into that list.
	 */
	FrameDivision moveDiv;
	ListView moveListView;
	UserAdapter moveAdapter;
	/**
	 * Adds the hero display and the qiansan button; both are handled by the shared listener, which
	 * dispatches on the actor name.
	 */
	private void left(){
		 usergroup = new UserGroup();
		 usergroup.setPosition(0,70);
		 usergroup.setShowPinjie(true);
		 uiBackgroud.addActor(usergroup);
		 
		 TextButton qiansan = Tools.createTextButton("遣散",SkinFactory.getSkinFactory().getSkin(), "yellow");
		 qiansan.setName("qiansan");
		 qiansan.addListener(listener);
		 qiansan.setPosition(70, 30);
		 uiBackgroud.addActor(qiansan);
	}
	/**
	 * Lays out the hero info panel. The labels and four slot boxes created here are the ones
	 * setHeroData, setSkillInfo and setEquipInfo later fill.
	 */
	private void middle(){
		 FrameDivision div = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		 div.setSize(250,430);
		 div.setPosition(275,20);
		 div.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),0.7f);
		 uiBackgroud.addActor(div);
		 
		 Table table = Tools.getTitlePan("17", "门客资料", "button");
		 table.setPosition((div.getWidth() - table.getWidth())/2,div.getHeight()- table.getHeight()/2);
		 div.addActor(table);
		 
		 LinearGroup linearGroup = new LinearGroup(LinearGroup.VERTICAL);
		 linearGroup.setGravity(LinearGroup.LEFT);
		 
		 LinearGroup lineGroup1 = new LinearGroup(LinearGroup.HORIZONTAL);
		 lineGroup1.setGravity(LinearGroup.LEFT);
		 tongshuai = new Label("统帅: 155",SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		 wuyi = new Label("武艺: 155",SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		 lineGroup1.addActor(tongshuai);
		 lineGroup1.addActor(wuyi);
		 
		 LinearGroup lineGroup2 = new LinearGroup(LinearGroup.HORIZONTAL);
		 lineGroup2.setGravity(LinearGroup.LEFT);
		 tizhi = new Label("体质: 155",SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		 moulve = new Label("谋略: 225",SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		 lineGroup2.addActor(tizhi);
		 lineGroup2.addActor(moulve);
		 
		 bingzhong = new Label("兵种: 步兵",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		 zhihui = new Label("指挥兵力: 15",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		 
		 linearGroup.addActor(lineGroup1);
		 linearGroup.addActor(lineGroup2);
		 linearGroup.addActor(bingzhong);
		 linearGroup.addActor(zhihui);
		 linearGroup.setPosition((div.getWidth() - linearGroup.getWidth())/2,250);
		 div.addActor(linearGroup);
		 
		 
		 shiyong = new Label("使用装备",SkinFactory.getSkinFactory().getSkin());
		 shiyong.setPosition(20, 210);
		 div.addActor(shiyong);
		

		 middleButtons = new ArrayList<GoodsBox>();
		 LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
		 // Two rows of two boxes give the four slots; with the list index running across then
		 // down, index 0 is top-left and index 3 is bottom-right.
		 for(int i=0;i<2;i++){
			 LinearGroup linearGroup2 = new LinearGroup(LinearGroup.HORIZONTAL);
			 linearGroup2.setMargin(15);
			 for(int j=0;j<2;j++){
				 GoodsBox goodsBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
				 goodsBox.addListener(goodsListener);
				 middleButtons.add(goodsBox);
				 linearGroup2.addActor(goodsBox);
			 }
			 group.addActor(linearGroup2);
		 }
		
		 group.setPosition((div.getWidth() - group.getWidth())/2,15);
		 div.addActor(group);
		 
	}
	/**
	 * Shows the floating detail box next to any clicked box that holds info; empty boxes are
	 * ignored.
	 */
	SingleClickListener goodsListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			GoodsBox goodsBox = (GoodsBox) event.getListenerActor();
			if(goodsBox.getInfo() == null)
				return;
			fbox.show(goodsBox.getInfo());
			// Starts at the point one box-width to the left of the slot with its top edge level
			// with the slot's top, then converts to stage coordinates.
			Vector2 vector2 = new Vector2(-fbox.getWidth(), goodsBox.getHeight()-fbox.getHeight());
			goodsBox.localToStageCoordinates(vector2);
			// If that would put it near the left screen edge, flip it to the slot's right side.
			// For example a slot at stage x 5 with a 300-wide box gives -295, which moves to 5
			// plus the slot width.
			if(vector2.x < 10){
				vector2.x +=  fbox.getWidth() + goodsBox.getWidth();
			}
			// Clamp the bottom so a box shown for a low slot stays on screen.
			if(vector2.y < 10){
				vector2.y = 10;
			}
			fbox.setPosition(vector2.x,vector2.y);
		}
	}; 
	/**
	 * One shared detail box on the stage, hidden by the stage touchDown listener added in build.
	 * touchDown fires before a click completes, so the hide never cancels the box just shown by
	 * goodsListener.
	 */
	FloatingBox fbox;
	/**
	 * Builds the hero drawer, which starts fully off-screen at x -220, and the arrow button that
	 * toggles it.
	 */
	private void moveGroup(){
		moveDiv = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"darkblue");
		moveDiv.setSize(220,500);
		moveDiv.setPosition(-220,0);
		moveDiv.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),0.7f);
		uiBackgroud.addActor(moveDiv);
		Table table = Tools.getTitlePan("17", "所有门客", "button");
		table.setPosition((moveDiv.getWidth() - table.getWidth())/2,moveDiv.getHeight()- table.getHeight()/2);
		moveDiv.addActor(table);
		
		
		final Group jiantougroup = new Group();
		ImageButton jianTou = new ImageButton(SkinFactory.getSkinFactory().getSkin(), "jiantou");
		jiantougroup.setSize(jianTou.getWidth(), jianTou.getHeight());
		jiantougroup.setOrigin(jiantougroup.getWidth()/2, jiantougroup.getHeight()/2);
		jiantougroup.addActor(jianTou);
		
		jianTou.getImage().setOrigin(jianTou.getWidth()/2,jianTou.getHeight()/2);
		jiantougroup.setPosition(0, (uiBackgroud.getHeight()-jianTou.getHeight())/2);
		uiBackgroud.addActor(jiantougroup);
		jianTou.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The exact x comparisons mean a click while the arrow is still moving matches
				// neither branch and is ignored; 0 is closed and the drawer width is open.
				if(jiantougroup.getX() ==  0){
					jiantougroup.addAction(Actions.parallel(Actions.moveTo(moveDiv.getWidth(),jiantougroup.getY(),1,interpolation),Actions.rotateTo(-180,0.3f)));
					moveDiv.addAction(Actions.moveTo(0, 0,1, Interpolation.elasticOut));
				}else if(jiantougroup.getX() == moveDiv.getWidth()){
					jiantougroup.addAction(Actions.parallel(Actions.moveTo(0,jiantougroup.getY(),0.3f,Interpolation.sineIn),Actions.rotateTo(0,0.3f)));
					moveDiv.addAction(Actions.moveTo(-moveDiv.getWidth(), 0,0.3f, Interpolation.sineIn));
				}
		   }
		});
		
		// Any click on the stage while the drawer is open slides it and the arrow back to their
		// closed positions.
		gameStage.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				if(jiantougroup.getX() == moveDiv.getWidth()){
					jiantougroup.addAction(Actions.parallel(Actions.moveTo(0,jiantougroup.getY(),0.3f,Interpolation.sineIn),Actions.rotateTo(0,0.3f)));
					moveDiv.addAction(Actions.moveTo(-moveDiv.getWidth(), 0,0.3f, Interpolation.sineIn));
				}
			}
		});
		
		
		moveListView = new ListView(200,410);
		moveListView.setMarginY(10);
		moveAdapter = new UserAdapter();
		moveListView.setAdapter(moveAdapter);
		// Selecting a row calls click(position) on this screen.
		moveListView.setListViewSelectedIndex(this);
		
		moveListView.setPosition((moveDiv.getWidth() - moveListView.getWidth())/2,(moveDiv.getHeight() - moveListView.getHeight())/2);
		moveDiv.addActor(moveListView);
		
	}
	
	/**
	 * Builds the bag grid panel and its zhuangbei and diuqi buttons. The button row is placed on
	 * uiBackgroud directly, not inside the panel.
	 */
	private void right(){
		 FrameDivision div = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		 div.setSize(400,406);
		 div.setPosition(545,20);
		 div.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),1);
		 uiBackgroud.addActor(div);
		 
	
		 LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		 group.setMargin(50);
		 zhuangbeiButton =  Tools.createTextButton("装备", SkinFactory.getSkinFactory().getSkin(), "yellow");
		 zhuangbeiButton.setName("zhuangbei");
		 zhuangbeiButton.addListener(listener);
		 TextButton diuqi = Tools.createTextButton("丢弃", SkinFactory.getSkinFactory().getSkin(), "yellow");
		 diuqi.setName("diuqi");
		 diuqi.addListener(listener);
		 group.addActor(zhuangbeiButton);
		 group.addActor(diuqi);
		 group.setPosition(600,40);
		 uiBackgroud.addActor(group);
		 
		 rightListView = new ListView(380,285);
		 rightListView.setMargin(7f,7f);
		 // The adapter's items are the GoodsBox actors themselves, so getView hands back the
		 // stored box and setType fills the adapter with boxes directly.
		 rightAdapter = new Adapter<GoodsBox>() {

			@Override
			public Actor getView(int position) {
				return this.items.get(position);
			}
		};
		rightListView.setAdapter(rightAdapter);
		rightListView.setPosition((div.getWidth() - rightListView.getWidth())/2,85);
		 
		 div.addActor(rightListView);
	}
	
	/**
	 * Order matters: left, middle and right create the labels, boxes and list that setAllHeroData
	 * and getBagAfter write into. moveGroup must run before setAllHeroData because it creates
	 * moveAdapter.
	 */
	@Override
	protected void build() {
		super.build();
		left();
		middle();
		right();
		
		bar = new TitleBar();
		fashu = new TitleBarItem(new Label("道具", SkinFactory.getSkinFactory().getSkin(), "button"), SkinFactory.getSkinFactory().getSkin());
		fashu.setSelected(true);
		zhuangbei = new TitleBarItem(new Label("装备", SkinFactory.getSkinFactory().getSkin(), "button"), SkinFactory.getSkinFactory().getSkin());
		
		bar.addTitleBarItem(fashu);
		bar.addTitleBarItem(zhuangbei);
		bar.setPosition(570, 427);
		bar.setTitleBarListener(this);
		uiBackgroud.addActor(bar);
		
		moveGroup();
		
		fbox = new FloatingBox(300,200);
		// A high z-index keeps the detail box drawn above the screen's other actors on the stage.
		fbox.setZIndex(99);
		gameStage.addActor(fbox);
		gameStage.addListener(new ClickListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// Only the first touch pointer closes the detail box.
				if(pointer == 0 && fbox.isVisible()){
					fbox.hidden();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		
		// Shows the first hero, or clears the panel if the list is empty, before any bag data is
		// loaded.
		setAllHeroData();
		
		// The arrays are recreated on each build and refilled from the bag map, so entries never
		// carry over from a previous visit.
		zhuangbeiArray = new JSONArray();
		fashuArray = new JSONArray();
		// With no cached bag map, Bag.getBag is asked to load it with this screen as the callback;
		// otherwise the cached map is sorted right away.
		if(cqzgTools.bagMap ==null){
			Bag.getBag(this);
		}else {
		   getBagAfter(cqzgTools.bagMap);
		}
	}
	
	@Override
	protected void loadData() {
		Game.getIntance().showToast("点击左边箭头,更换门客！");
	}
	@Override
	public void changeTitleBarItem(Actor actor) {
		switch (Integer.valueOf(actor.getName())) {
		case 0:
			setType(fashuArray, 0);
			break;
		case 1:
			setType(zhuangbeiArray, 1);
			break;
		}
		
	}
	/** 切换法术或装备*/
	private void setType(final JSONArray array,final int index){
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				try {
					if(index == 0){
						 setFaShu();
						 // isEquip is recorded so later setHeroData calls refresh the middle boxes
						 // with the same kind of data the tab shows.
						 isEquip = false;
					}else if(index == 1){
						 setZhuangbei();
						 isEquip = true;
					}
					rightAdapter.clear();
					// A fresh group with a minimum of one checked box keeps exactly one box,
					// middle or right, selected at a time.
					rightButtonGroup = new ButtonGroup();
					rightButtonGroup.setMinCheckCount(1);
					for(int i=0;i<middleButtons.size();i++){
						rightButtonGroup.add(middleButtons.get(i));
					}
					// The row count is the ceiling of size over 4, raised to 3 when it is below 4.
					// For example 5 items give 2 rows, raised to 3, so 12 boxes; 13 items give 4
					// rows and 16 boxes. Boxes past the end of the array stay empty.
					int col = 4;
					int rows = array.size()/4;
					rows = array.size()%4==0? rows:rows+1;
					rows = rows < col ? col-1:rows;
					for(int i=0;i<rows;i++){
						for(int j=0;j<col;j++){
							GoodsBox goodsBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
							goodsBox.addListener(goodsListener);
							if(j+i*col < array.size()){
								goodsBox.setInfo(array.getJSONObject(j+i*col));
							}
							// Checks the first grid box while filling, but the check of middle
							// slot 0 at the end takes over. After a tab switch the user must pick
							// a grid box before zhuangbei or diuqi act on it.
							if(j+i*col == 0){
								goodsBox.setChecked(true);
							}
							rightAdapter.addItem(goodsBox);
							rightButtonGroup.add(goodsBox);
						}
					}
					// Clearing the list and setting the adapter again with four columns rebuilds
					// the grid from the new boxes.
					rightListView.clear();
					rightListView.setAdapter(rightAdapter,col);
					middleButtons.get(0).setChecked(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	Label shiyong;
	
	/** 道具*/
	private void setFaShu(){
		// Switches the captions for this tab and fills the middle slots with the current hero's
		// skills, or clears them when no hero is shown.
		shiyong.setText("使用法术");
		zhuangbeiButton.setText("使用");
		if(usergroup.getUserInfo() != null)
			setSkillInfo(usergroup.getUserInfo().getSkills());
		else
			setSkillInfo(null);
	}
	/** 设置武将的技能数据*/
	public void setSkillInfo(Map<Integer, EffectData>  skills){
		// Each skill becomes a JSON object with the same keys as a bag entry and type 0. The
		// zhuangbei and diuqi handlers skip type 0, so skills shown here cannot be equipped or
		// dropped from the grid.
		if(skills ==null || skills.size() == 0){
			clearMiddleImage();
			return ;
		}
		int i=0;
		clearMiddleImage();
		for(Integer id:skills.keySet()){
			EffectData effectData = skills.get(id);
			JSONObject cardJson = new JSONObject();
				try {
					cardJson.put("code", effectData.getCode());
					cardJson.put("type", 0);
					cardJson.put("goods_lev", effectData.getLev());
					cardJson.put("id", effectData.getId());
					cardJson.put("name", effectData.getName());
					cardJson.put("desc", effectData.getDesc());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Skills fill slots in map iteration order; from the fifth skill on, the index
				// stays at 3, so each later skill replaces the one in the last slot.
				middleButtons.get(i > 3?3:i).setInfo(cardJson);
			i++;
		}
		
	}
	/** 装备*/
	private void setZhuangbei(){
		shiyong.setText("使用装备");
		zhuangbeiButton.setText("装备");
		if(usergroup.getUserInfo() != null)
			setEquipInfo(usergroup.getUserInfo().getEquips());	
		else 
			setEquipInfo(null);
	}
	/** 设置武将的装备数据*/
	public void setEquipInfo(Map<Integer, EquipData>  equips){
		// Equipment goes to the slot given by its type: type 1 to slot 0 through type 4 to slot 3.
		// A type outside 1 to 4 indexes past the four slots and throws IndexOutOfBoundsException.
		if(equips ==null || equips.size() == 0){
			clearMiddleImage();
			return ;
		}
		clearMiddleImage();
		for(Integer id:equips.keySet()){
			EquipData equipData = equips.get(id);
			JSONObject equipJson = new JSONObject();
			try {
				equipJson.put("code",equipData.getCode());
				equipJson.put("type",equipData.getType());
				equipJson.put("goods_lev",equipData.getLev());
				equipJson.put("id",equipData.getId());
				equipJson.put("name",equipData.getName());
				equipJson.put("desc",equipData.getDesc());
				equipJson.put("min_lev", equipData.getMin_lev());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			middleButtons.get(equipData.getType() - 1).setInfo(equipJson);
		}
	}
	/**
	 * 设置当前武将的属性数据
	 */
	public void setHeroData(HeroData data){
		if(data != null){
 			tongshuai.setText("统帅: "+data.getArmies());
			wuyi.setText("武艺: "+data.getMartial());
			tizhi.setText("体质: "+data.getCorporeity());
			moulve.setText("谋略: "+data.getStrategy());
			// The troop-type array is indexed from 1, so a bingzhong value of 1 reads
			// Datas.bingzhong[0].
			bingzhong.setText("兵种: "+Datas.bingzhong[data.getBingzhong()-1]);
			zhihui.setText("指挥兵力: " + data.getBingZhongNum());
			usergroup.setUserInfo(data);
			
			// Refreshes the middle slots for whichever tab was last chosen in setType.
			if(isEquip)
				setEquipInfo(data.getEquips());
			else 
				setSkillInfo(data.getSkills());
		}else{
			tongshuai.setText("统帅: ");
			wuyi.setText("武艺: ");
			tizhi.setText("体质: ");
			moulve.setText("谋略: ");
			bingzhong.setText("兵种: ");
			zhihui.setText("指挥兵力: ");
			usergroup.setUserInfo(data);
			
			if(isEquip)
				setEquipInfo(null);
			else 
				setSkillInfo(null);
		}
		
	}
	
	/** 设置所有武将的数据*/
	public void setAllHeroData(){
		// Fills the drawer in Singleton's hero order and shows the first hero. This does not reset
		// currIndex, so callers that change the list also set currIndex to 0.
		moveAdapter.clear();
		for(int i=0;i<Singleton.getIntance().getHeroDatas().size();i++){
			HeroData heroData = Singleton.getIntance().getHeroDatas().get(i);
			moveAdapter.addItem(heroData);
			if(i == 0){
				setHeroData(heroData);
			}
		}
		// With no heroes, the panel is cleared through setHeroData(null), which also clears the
		// user group.
		if(Singleton.getIntance().getHeroDatas().size() == 0){
			setHeroData(null);
		}
		// Clearing the list and setting the adapter again forces the drawer rows to be rebuilt
		// from moveAdapter.
		moveListView.clear();
		moveListView.setAdapter(moveAdapter);
	}

	/** 清空中间的4个格子*/
	public void clearMiddleImage(){
		// Clearing sets info to null on each box, which goodsListener and both action buttons
		// treat as empty.
		for(int i=0;i<middleButtons.size();i++){
			middleButtons.get(i).setInfo(null);
		}
	}

	@Override
	public void click(int position) {
		// currIndex follows the drawer position. That position is also used to index Singleton's
		// hero list, which works because setAllHeroData adds heroes in the same order.
		currIndex = position;
		setHeroData(moveAdapter.getItem(position));
		middleButtons.get(0).setChecked(true);
	}

	/**
	 * Index of the shown hero in Singleton's hero list; every server action in this screen reads
	 * the hero through it.
	 */
	int currIndex = 0;
	
	UserGroup usergroup;
	SingleClickListener listener = new SingleClickListener() {
        @Override
        public void onClick(InputEvent event, float x, float y) {
        	// One listener serves the zhuangbei, diuqi and qiansan buttons, told apart by the
        	// names set when they were created.
        	String name = event.getListenerActor().getName();
        	if(name.equals("zhuangbei")){
	        		// Acts on the checked box of rightButtonGroup. A middle slot holds the hero's
	        		// own item, so checking one makes this button do nothing.
	        		GoodsBox goodsBox = (GoodsBox)rightButtonGroup.getChecked();
	        		for(int i=0;i<middleButtons.size();i++){
	        			if(goodsBox == middleButtons.get(i)){
	        				return ;
	        			}
	        		}
	        		JSONObject info = goodsBox.getInfo();
	        		if(info != null){
	        			try {
							// An item is usable only if its type is not 0 and it has no hero_id or
							// an empty one, meaning it is not on a hero; it also needs a hero to
							// be shown.
							if(info.getInt("type") != 0 && (!info.has("hero_id") || info.getString("hero_id").equals(""))){
								if(usergroup.getUserInfo() != null){
									useOrZhuangBei(info);
								}else{
									GameManager.getIntance().showToast("没有选择门客!");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
	        		}
	        		
        	}else if(name.equals("diuqi")){
        		
        		// Same checks as above, but checking a middle slot shows a toast instead of
        		// returning silently.
        		GoodsBox goodsBox = (GoodsBox)rightButtonGroup.getChecked();
        		for(int i=0;i<middleButtons.size();i++){
        			if(goodsBox == middleButtons.get(i)){
        				GameManager.getIntance().showToast("不能丢弃人物身上的技能或装备!");
        				return ;
        			}
        		}
        		JSONObject info = goodsBox.getInfo();
        		if(info != null){
        			try {
						if(info.getInt("type") != 0 && (!info.has("hero_id") || info.getString("hero_id").equals(""))){
							try {
								 // The item name is read again from the checked box for the
								 // confirmation text.
								 MessageDialog dialog = MessageDialog.make("确定", "取消", "是否丢弃"+((GoodsBox)rightButtonGroup.getChecked()).getInfo().getString("name")+"?");
								 dialog.show(gameStage);
								 dialog.setLeftClickListener(new SingleClickListener() {
									@Override
									public void onClick(InputEvent event1, float x2, float y2) {
										
										// The checked box is read again when the user confirms,
										// not when the dialog opened.
										GoodsBox goodsBox = (GoodsBox)rightButtonGroup.getChecked();
										final JSONObject bagInfo = goodsBox.getInfo();
										try {
											// The second argument is true when the stack holds
											// exactly one item. updateBagSuccess later gets a flag
											// and either removes the entry or lowers its count by
											// one.
											Bag.updateBag(bagInfo.getInt("id"), bagInfo.getInt("count")==1, MenKeScreen.this);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        	}else if(name.equals("qiansan")){
        		// A shown hero is required. The hero sent to the server is taken from Singleton's
        		// list at currIndex rather than from the user group.
        		if(usergroup.getUserInfo() != null){
    				 final HeroData heroData = Singleton.getIntance().getHeroDatas().get(currIndex);
    				 MessageDialog dialog = MessageDialog.make("确定", "取消", "是否遣散门客"+heroData.getName()+"?");
	  				 dialog.show(gameStage);
	  				 dialog.setLeftClickListener(new SingleClickListener() {
	  					 @Override
	  					public void onClick(InputEvent event1, float x, float y) {
	  							// The network call runs on a worker thread; its result is handed
	  							// back to the render thread with postRunnable before any actor or
	  							// list is changed.
	  							GameManager.getIntance().startThread(new Runnable() {
	
	  								@Override
	  								public void run() {
	  									  JSONObject json = new JSONObject();
	  					                  try {
	  										json.put("id", heroData.getId());
	  										json.put("pro_id", heroData.getPro_id());
	  						 				// The qiansan request is treated as successful only
	  						 				// when it returns 0.
	  						 				final int result = (Integer) GameManager.getIntance().post("qiansan", json);
	  						 				Gdx.app.postRunnable(new Runnable() {
	  						 					@Override
	  						 					public void run() {
	  						 						if(result == 0){
	  						 							GameManager.getIntance().showToast("遣散成功!");
	  						 							// The hero is removed by reference, then the drawer
	  						 							// and panel are rebuilt from the first remaining
	  						 							// hero.
	  						 							Singleton.getIntance().getHeroDatas().remove(heroData);
	  						 							currIndex = 0;
	  						 							setAllHeroData();
	  						 						}else{
	  						 							GameManager.getIntance().showToast("遣散失败!");
	  						 						}
	  						 					}
	  						 				});
	  									} catch (JSONException e) {
	  										e.printStackTrace();
	  									}catch (TimeroutException e) {
	  										GameManager.getIntance().showToast( "请求超时!");
	  									}
	  								}
	  	 						 	});
	  								
	  							 }
							});
        		 }else{
        			 GameManager.getIntance().showToast("没有门客可以遣散!");
        		 }
        		
        	}
        }
    };
	/**
	 * Chooses between equipment and skills when setHeroData refreshes the middle slots; set by
	 * setType.
	 */
	boolean isEquip = false;
	@Override
	public Object setTitle() {
		return "门客";
	}
	
	@Override
	public void updateBagSuccess(boolean isDelete) {
		// With isDelete the entry leaves its array and cqzgTools.bagMap and the checked box is
		// emptied. Otherwise its count goes down by one, for example 3 to 2, and the box gets its
		// info set again to show the new count.
		if(isDelete == true){
			try {
			GoodsBox goodsBox = (GoodsBox)rightButtonGroup.getChecked();
			final JSONObject bagInfo = goodsBox.getInfo();
			// Types 1 to 4 are removed from zhuangbeiArray and types 5 to 9 from fashuArray; both
			// also drop the entry from the shared bag map by id.
			switch (bagInfo.getInt("type")) {
			case 1:
			case 2:
			case 3:
			case 4:
				zhuangbeiArray.remove(bagInfo);
				cqzgTools.bagMap.remove(bagInfo.getInt("id"));
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				fashuArray.remove(bagInfo);
				cqzgTools.bagMap.remove(bagInfo.getInt("id"));
				break;
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			((GoodsBox)rightButtonGroup.getChecked()).setInfo(null);
		}else{
			try {
				((GoodsBox)rightButtonGroup.getChecked()).getInfo().put("count", ((GoodsBox)rightButtonGroup.getChecked()).getInfo().getInt("count")-1);
				((GoodsBox)rightButtonGroup.getChecked()).setInfo(((GoodsBox)rightButtonGroup.getChecked()).getInfo());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void useEquip(JSONObject object) {
	}
	
	public void useOrZhuangBei(final JSONObject obj){
			try {
				// Types below 5 are equipped into a slot; types 9 and 8 open their own
				// confirmation flows; anything else only shows a toast.
				if(obj.getInt("type")<5){
					// The hero at currIndex must have a level at least the item's min_lev.
					if(Singleton.getIntance().getHeroDatas().get(currIndex).getLev() >=obj.getInt("min_lev")){
							
							// The item already in the target slot, or null when the slot is empty.
							// The server gets its id as oldId, or 0 for an empty slot.
							final JSONObject equip = middleButtons.get(obj.getInt("type")-1).getInfo(); 
							
							final JSONObject sendJson = new JSONObject();
							if(equip == null){
								sendJson.put("oldId",0 );
							}else
								sendJson.put("oldId", equip.getInt("id"));
							sendJson.put("oldHero_id", usergroup.getUserInfo().getId());
							sendJson.put("newId", obj.getInt("id"));
							
							GameManager.getIntance().startThread(new Runnable() {
								
								@Override
								public void run() {
									
									try {
										// The exchangeEquip request counts as successful only when
										// it returns 0; all changes below run on the render
										// thread.
										final int result = (Integer) GameManager.getIntance().post("exchangeEquip", sendJson);
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												if(result == 0){
													GameManager.getIntance().showToast("装备成功!");
													// The equipped item leaves the bag list first. The
													// mission check can also pop this screen, and the
													// remaining updates still run after that.
													zhuangbeiArray.remove(obj);
													if(Singleton.getIntance().getUserData().getMission_id() == 7 && Singleton.getIntance().getUserData().getMission_status() == 1){
														cqzgTools.tiJiaoMission();
														GameManager.getIntance().pop(false);
													}
											
													try {
														// Builds the full equipment record from the
														// t_equipment row for the item's code, keeping the
														// bag entry's id and setting lev from goods_lev,
														// then converts it to EquipData.
														JSONObject jsonObject = GameManager.getIntance().bridgeListener.getJson("select * from t_equipment where code="+sqlLiteral(obj.getString("code"))).getJSONObject(0);
														jsonObject.put("id", obj.getInt("id"));
														jsonObject.put("lev", obj.getInt("goods_lev"));
														EquipData ed =  Tools.getObjectByMap(jsonObject, EquipData.class);
												
														// The new equipment is added to the equips map of
														// both the displayed user info and the hero at
														// currIndex.
														usergroup.getUserInfo().getEquips().put(obj.getInt("id"), ed );
														Singleton.getIntance().getHeroDatas().get(currIndex).getEquips().put(obj.getInt("id"), ed);
												
														// The item is off the bag map, and the checked grid
														// box and the target slot swap contents: the slot
														// gets the new item and the grid box gets the old
														// one or becomes empty.
														cqzgTools.bagMap.remove(obj.getInt("id"));
												
														middleButtons.get(obj.getInt("type")-1).setInfo(obj);
														((GoodsBox)rightButtonGroup.getChecked()).setInfo(equip);
												
												
												
														// The old equipment goes back to the bag. goods_code
														// is copied from code because getBagAfter looks bag
														// entries up by goods_code.
														if(equip != null){
															usergroup.getUserInfo().getEquips().remove(equip.getInt("id"));
															Singleton.getIntance().getHeroDatas().get(currIndex).getEquips().remove(equip.getInt("id"));
															equip.put("goods_code", equip.getString("code"));
															cqzgTools.bagMap.put(equip.getInt("id"), equip);
															zhuangbeiArray.add(equip);
														}
												
												
												
														//更新属性
														Singleton.getIntance().getHeroDatas().get(currIndex).update();
												
														//刷新当前界面显示
														setHeroData(Singleton.getIntance().getHeroDatas().get(currIndex));
												
		
														}catch (JSONException e) {
																e.printStackTrace();
														}
												}else{
													GameManager.getIntance().showToast("装备失败!");
												}
											}
										});
									} catch (TimeroutException e) {
										GameManager.getIntance().showToast("请求超时!");
									}
								}
							});
						
					}else{
						GameManager.getIntance().showToast("装备级别不足,需"+obj.getInt("min_lev")+"级装备!");
					}
				}else if(obj.getInt("type") == 9){//洗髓
					
					MessageDialog dialog = MessageDialog.make("确定", "取消", "是否使用洗髓丹?\n您的门客将被重置为1级");
					dialog.show(gameStage);
					dialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							JSONObject json = new JSONObject();
							try {
								json.put("bag_id", obj.getInt("id"));
								json.put("pro_id",Singleton.getIntance().getHeroDatas().get(currIndex).getPro_id() );
								
								// Each roll is between 10 and 39. Each stat is its roll times 110
								// divided by the sum of the four rolls, with integer division. For
								// example rolls 10, 20, 30 and 20 sum to 80 and give 13, 27, 41
								// and 27, a total of 108, since truncation keeps the total at 110
								// or less.
								int martialRoll = MathUtils.random.nextInt(30)+10;
								int strategyRoll = MathUtils.random.nextInt(30)+10;
								int corporeityRoll = MathUtils.random.nextInt(30)+10;
								int armiesRoll = MathUtils.random.nextInt(30)+10;
								
								int martial = martialRoll*110/(martialRoll+strategyRoll+corporeityRoll+armiesRoll);
								int strategy = strategyRoll*110/(martialRoll+strategyRoll+corporeityRoll+armiesRoll);
								int corporeity = corporeityRoll*110/(martialRoll+strategyRoll+corporeityRoll+armiesRoll);
								int armies = armiesRoll*110/(martialRoll+strategyRoll+corporeityRoll+armiesRoll);
								
								json.put("martial",martial );
								json.put("strategy",strategy );
								json.put("corporeity",corporeity);
								json.put("armies",armies );
								
								
								GameManager.getIntance().startThread(new Runnable() {
											@Override
											public void run() {
												try {
													final int result = (Integer)GameManager.getIntance().post("xiSui", json);
													Gdx.app.postRunnable(new Runnable() {
														@Override
														public void run() {
															if(result== 0){
																GameManager.getIntance().showToast("洗髓成功!");
																// For mission 42 with status 1, completion is posted
																// on another worker thread; a result info of 0 sets
																// the status to 2. The screen is popped whatever the
																// result.
																if(Singleton.getIntance().getUserData().getMission_id() == 42 && Singleton.getIntance().getUserData().getMission_status() == 1){
																	GameManager.getIntance().startThread(new Runnable() {
																
																		@Override
																		public void run() {
																			try {
																				JSONObject missionJson = new JSONObject();
																				missionJson.put("mission_mcoin", cqzgTools.missionInfo.getInt("mission_mcoin"));
																				missionJson.put("mission_exp", cqzgTools.missionInfo.getInt("mission_exp"));
																				missionJson.put("mission_id", cqzgTools.missionInfo.getInt("mission_id"));
																		
																				int info = ((JSONObject) GameManager.getIntance().post("setMissionComplete", missionJson)).getInt("info");
																				if(info==0){
																					GameManager.getIntance().showToast( cqzgTools.missionInfo.getString("mission_name")+"任务完成!");
																					Singleton.getIntance().getUserData().setMission_status(2);
																				}else GameManager.getIntance().showToast("提交任务失败!");
																				 GameManager.getIntance().pop(false);
																		
																			} catch (TimeroutException e) {
																				GameManager.getIntance().showToast("请求超时!");
																			}catch (JSONException e) {
																				e.printStackTrace();
																			}
																		}
																	});
															
																}
																// Locally the item is used up and the hero at
																// currIndex gets the rolled stats sent to the
																// server, level 1 and 0 experience, then update()
																// and a panel refresh.
																try {
																fashuArray.remove(obj);
																cqzgTools.bagMap.remove(obj.getInt("id"));
																((GoodsBox)rightButtonGroup.getChecked()).setInfo(null);
														
																Singleton.getIntance().getHeroDatas().get(currIndex).setMartial(json.getInt("martial"));
																Singleton.getIntance().getHeroDatas().get(currIndex).setStrategy(json.getInt("strategy"));
																Singleton.getIntance().getHeroDatas().get(currIndex).setCorporeity(json.getInt("corporeity"));
																Singleton.getIntance().getHeroDatas().get(currIndex).setArmies(json.getInt("armies"));
																Singleton.getIntance().getHeroDatas().get(currIndex).setLev(1);
																Singleton.getIntance().getHeroDatas().get(currIndex).setExp(0);
														
														
																Singleton.getIntance().getHeroDatas().get(currIndex).update();
																setHeroData(Singleton.getIntance().getHeroDatas().get(currIndex));
														
																} catch (JSONException e) {
																	e.printStackTrace();
																}
														
															}else{
																GameManager.getIntance().showToast( "洗髓失败!");
															}
														}
													});
												} catch (TimeroutException e) {
													GameManager.getIntance().showToast("请求超时!");
												}
												
											}
										});
							
								} catch (JSONException e) {
									e.printStackTrace();
								}
						}
					});
					
					
				}else if(obj.getInt("type") == 8){//更换兵种
					
					MessageDialog dialog = MessageDialog.make("确定", "取消", "是否使用"+obj.getString("name")+"?");
					dialog.show(gameStage);
					dialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							GameManager.getIntance().startThread(new Runnable() {
								@Override
								public void run() {
									
									// The hero is read from currIndex on the worker thread, when
									// the request is built.
									HeroData data = Singleton.getIntance().getHeroDatas().get(currIndex);
									
									JSONObject json = new JSONObject();
									try {
										json.put("pro_id", data.getPro_id() );
										// The new troop type is the single digit at index 3 of the
										// item code; for a code whose fourth character is 2 this
										// sends 2. A non-digit throws NumberFormatException, which
										// is not caught here.
										json.put("bingzhong", Integer.valueOf(obj.getString("code").substring(3,4)));
										json.put("bag_id", obj.getInt("id"));
										try {
											final int result = (Integer) GameManager.getIntance().post("tihuanbingzhong", json);
											Gdx.app.postRunnable(new Runnable() {
												@Override
												public void run() {
													try {
														if(result== 0){
															GameManager.getIntance().showToast("替换兵种成功!");
															if(Singleton.getIntance().getUserData().getMission_id() == 48 && Singleton.getIntance().getUserData().getMission_status() == 1){
																cqzgTools.tiJiaoMission();
																GameManager.getIntance().pop(false);
															}
												
															// The troop type is set on the hero and the label is
															// updated directly; the item is then removed from
															// fashuArray and the bag map, and the grid box is
															// emptied.
															Singleton.getIntance().getHeroDatas().get(currIndex).setBingzhong(json.getInt("bingzhong"));
															bingzhong.setText("兵种: "+Datas.bingzhong[json.getInt("bingzhong")-1]);
															fashuArray.remove(obj);
															cqzgTools.bagMap.remove(obj.getInt("id"));
															((GoodsBox)rightButtonGroup.getChecked()).setInfo(null);
												
														}else{
															GameManager.getIntance().showToast( "替换兵种失败!");
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											});
										} catch (TimeroutException e) {
											GameManager.getIntance().showToast("请求超时!");
										}
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								
									
								}
							});
						}
					});
					
					
				}else{
					// Every other item type cannot be used from this screen.
					GameManager.getIntance().showToast("该道具不能在门客界面直接使用!");
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			}
		}

	/** 生成SQL字符串字面量 */
	private static String sqlLiteral(String value) {
		// Wraps the value in single quotes and doubles any quote inside, so a'b becomes 'a''b'. A
		// null value throws NullPointerException from replace.
		return "'" + value.replace("'", "''") + "'";
	}

	@Override
	public void getBagAfter(HashMap<Integer, JSONObject> map) {
		try {
			// Each entry is edited in place. When build passes cqzgTools.bagMap, the added fields
			// also appear in the cached map.
			for(Integer id:map.keySet()){
				JSONObject jsonObject = map.get(id);
				// Reads the first t_equipment row whose code equals the entry's goods_code, and
				// copies its desc, name, type, code and min_lev into the entry.
				JSONObject equipJson = GameManager.getIntance().bridgeListener.getJson("select * from t_equipment where code="+sqlLiteral(jsonObject.getString("goods_code"))).getJSONObject(0);
				jsonObject.put("desc", equipJson.getString("desc"));
				jsonObject.put("name", equipJson.getString("name"));
				jsonObject.put("type", equipJson.getInt("type"));
				jsonObject.put("code", equipJson.getString("code"));
				jsonObject.put("min_lev", equipJson.getInt("min_lev"));
				// Types 1 to 4 go to zhuangbeiArray and types 8 and 9 to fashuArray; types 5 to 7
				// and any other type are placed in neither grid.
				switch (equipJson.getInt("type")) {
				case 1:
				case 2:
				case 3:
				case 4:
					zhuangbeiArray.add(jsonObject);
					break;
				case 5:
				case 6:
				case 7:
					break;
				case 8:
				case 9:
					fashuArray.add(jsonObject);
					break;
				}
			}
			// Selects the starting tab from the constructor's type and calls changeTitleBarItem
			// directly, so the grid is built even though the user never clicked a tab.
			if(type == 0){
				fashu.setSelected(true);
				zhuangbei.setSelected(false);
				bar.setCurrentTitleBar(fashu);
				changeTitleBarItem(fashu);
				
			}else{
				fashu.setSelected(false);
				zhuangbei.setSelected(true);
				bar.setCurrentTitleBar(zhuangbei);
				changeTitleBarItem(zhuangbei);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
