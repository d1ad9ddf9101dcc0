/*
 * Shows the troop training screen: eight training cards in two rows of four inside a scroll pane,
 * with the player's coin balance at the bottom. loadData reads each troop's stored level from the
 * cached user data and posts "getBingZhongLev" to the server only when no cache exists. setInfo
 * then gives each card its level and cost on the render thread. A card's train button checks the
 * level cap and the coin balance, then sends "setBingZhongLev" on a worker thread. On success it
 * updates the cached coins and levels, the coin label and the card.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class LianBingChangScreen extends UIScreen {

	Label jinqian;
	/**
	 * Cards are kept in creation order, so index i holds the card of type i, and i is also the
	 * index into Datas.bingzhongkey used by setInfo.
	 */
	ArrayList<BingZhong> bingzhongs;
	@Override
	protected void build() {
		super.build();

		top();
		buttom();
	}
	/**
	 * 顶部训练
	 */
	private void top(){
		bingzhongs = new ArrayList<BingZhong>();
		LinearGroup vertical = new LinearGroup(LinearGroup.VERTICAL);
		vertical.setMargin(15);
		// Only whole rows are built, because the outer loop runs count/4 times. Datas.bingzhong
		// and Datas.bingzhongkey need at least count entries, since each card's type indexes both.
		int count =8;
		for (int i = 0; i < count/4; i++) {
			LinearGroup horizontal = new LinearGroup(LinearGroup.HORIZONTAL);
			horizontal.setMargin(15);
			for (int j = 0; j < 4; j++) {
				BingZhong bingZhong;
				bingzhongs.add(bingZhong = new BingZhong(i*4+j));
				horizontal.addActor(bingZhong);
			}
			vertical.addActor(horizontal);
		}
		ScrollPane scrollPane = new ScrollPane(vertical);
		scrollPane.setSize(Constant.BASE_WIDTH-30, 400);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setForceOverscroll(true, false);
		// Centres the pane in the background both horizontally and vertically.
		scrollPane.setPosition((uiBackgroud.getWidth() - scrollPane.getWidth())/2, (uiBackgroud.getHeight() - scrollPane.getHeight())/2);
		uiBackgroud.addActor(scrollPane);
	}
	/**
	 * Starts empty; loadData replaces it with the server reply or the cached copy.
	 */
	JSONObject bingzhongLev = new JSONObject();
	private void setInfo(JSONObject bingzhongLev){
		for (int i = 0; i < bingzhongs.size(); i++) {
			try {
				// The stored value is one below the displayed level, so a stored 2 shows as level
				// 3. A missing key only prints the exception, and that card keeps its initial text
				// with bingzhonglev and mcoin at 0.
				int lev = bingzhongLev.getInt(Datas.bingzhongkey[i]);
				bingzhongs.get(i).setLev(lev+1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void loadData() {
		//请求训练等级
		JSONArray jsonArray = new JSONArray();
		try {
			// The first reply element is cached on the user data. Later visits reuse it without a
			// request, and successful training updates it in place.
			if(Singleton.getIntance().getUserData().getBingzhong() == null){
				jsonArray = (JSONArray) GameManager.getGameManager().post("getBingZhongLev", new JSONObject());
				bingzhongLev = jsonArray.getJSONObject(0);
				Singleton.getIntance().getUserData().setBingzhong(jsonArray.getJSONObject(0));
			}else {
				bingzhongLev = Singleton.getIntance().getUserData().getBingzhong();
			}
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					setInfo(bingzhongLev);
				}
			});
		} catch (TimeroutException e) {
			// A timeout skips posting setInfo, so every card keeps its initial text.
			GameManager.getGameManager().showToast("请求超时!");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 底部
	 */
	private void buttom(){
		// The balance is read once here; setqian refreshes it after training.
		jinqian = new Label(Singleton.getIntance().getUserData().getMcoin()+"",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		jinqian.setWidth(150);
		jinqian.setAlignment(Align.center);


		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		group.setMargin(20);
		Image jinqianIcon = new Image(LoadPubAssets.jinqian);
		FrameDivision jinqianFrame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"42");
		jinqianFrame.setSize(150, 40);
		jinqianFrame.add(jinqian);
		group.addActor(jinqianIcon);
		group.addActor(jinqianFrame);
		group.setPosition(50, 30);
		uiBackgroud.addActor(group);
	}

	@Override
	public Object setTitle() {
		return "练兵场";
	}

	public void setqian() {
		this.jinqian.setText(Singleton.getIntance().getUserData().getMcoin()+"");
	}

	class BingZhong extends Table{

		public Label name;
		public Label lev;
		public Label huafei;
		int bingzhonglev;
		int mcoin;
		int type;
		public  BingZhong(int type){
			this.type = type;
			init(type);
		}
		private void init(int type){
			FrameDivision wrapper  = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
			wrapper.setSize(300, 180);
			setSize(wrapper.getWidth(), wrapper.getHeight());

			wrapper.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11",TextureRegion.class), 0.5f);			
			add(wrapper);
			GoodsBox goodsBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
			try {
				// The goods box gets only a "code" key from Datas.bingzhongkey and is made
				// untouchable, so taps go to the train button instead.
				goodsBox.setInfo(new JSONObject().put("code", Datas.bingzhongkey[type]));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			goodsBox.setTouchable(Touchable.disabled);
			
			TextButton xunlian = Tools.createTextButton("训练", SkinFactory.getSkinFactory().getSkin(),"yellow");
			xunlian.setName("xunlian");
			// listener is an instance field initializer, and Java runs those before the
			// constructor body, so it is already set when init adds it.
			xunlian.addListener(listener);
			LinearGroup group = new LinearGroup(LinearGroup.VERTICAL);
			group.setMargin(10);
			group.addActor(goodsBox);
			group.addActor(xunlian);
			group.setPosition(10, 10);
			wrapper.addActor(group);

			name = new Label(Datas.bingzhong[type]+"训练",SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
			name.setWidth(150);
			name.setAlignment(Align.center);
			// Initial text, shown until setInfo calls setLev.
			lev = new Label("  等级:1",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
			lev.setFontScale(0.8f);
			huafei = new Label("  花费:1010",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
			huafei.setFontScale(0.8f);
			Image jinqianIcon = new Image(LoadPubAssets.jinqian);
			jinqianIcon.setOrigin(jinqianIcon.getWidth()/2, jinqianIcon.getHeight()/2);
			jinqianIcon.setScale(0.7f);
			FrameDivision title = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"59");
			title.setSize(name.getWidth(), name.getHeight()+20);
			title.add(name);
			title.setPosition(130, wrapper.getHeight()-title.getHeight()-20);
			wrapper.addActor(title);
			
			FrameDivision info = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"59");
			LinearGroup linearGroup = new LinearGroup(LinearGroup.VERTICAL);
			linearGroup.setGravity(LinearGroup.LEFT);
			linearGroup.setMargin(0);
			LinearGroup group1 = new LinearGroup(LinearGroup.HORIZONTAL);
			group1.setMargin(0);
			group1.addActor(huafei);
			group1.addActor(jinqianIcon);
			linearGroup.addActor(lev);
			linearGroup.addActor(group1);
			info.setSize(linearGroup.getWidth(), linearGroup.getHeight()+10);
			info.add(linearGroup);
			info.setPosition(130, 10);
			wrapper.addActor(info);
		}
		public void setLev(int level){
			bingzhonglev = level;
			lev.setText("  等级:"+bingzhonglev);
			// The cost is 10 × (level^2.5 + 500), truncated to an int. Level 1 gives 10 × 501 =
			// 5010, and level 4 gives 10 × (32 + 500) = 5320.
			mcoin = (int)(10*(Math.pow(bingzhonglev, 2.5)+500));
			huafei.setText("  花费:"+mcoin);
		}
		SingleClickListener listener = new SingleClickListener() {
			@Override
			public void onClick(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Only the actor named "xunlian" proceeds.
				if(!event.getListenerActor().getName().equals("xunlian"))return;
				// Training is allowed below level 40 when the cost does not exceed the cached coin
				// balance; a card at level 39 can still train to 40.
				if (bingzhonglev < 40) {
					if(mcoin <= Singleton.getIntance().getUserData().getMcoin()){
						GameManager.getGameManager().startThread(new Runnable() {
							@Override
							public void run() {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("bingzhong", Datas.bingzhongkey[type]);
									jsonObject.put("mcoin", mcoin);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									// The cast expects an Integer reply, and 0 is treated as
									// success.
									final int result = (Integer) GameManager.getGameManager().post("setBingZhongLev", jsonObject);
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											if(result == 0){
												GameManager.getGameManager().showToast("训练成功!");
												if (Singleton.getIntance().getUserData().getMission_id() == 27 && Singleton.getIntance().getUserData().getMission_status() == 1) {
													cqzgTools.tiJiaoMission();
													GameManager.getGameManager().pop(false);
												}
												try {
													// Deducts the cost sent in the request and caches
													// the level from before the increment, which matches
													// setInfo's +1. A card at level 3 caches 3 and then
													// shows 4, and a reload gives 3 + 1 = 4.
													Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()-jsonObject.getInt("mcoin"));
													Singleton.getIntance().getUserData().getBingzhong().put(Datas.bingzhongkey[type], bingzhonglev);
													setqian();
												} catch (JSONException e) {
													e.printStackTrace();
												}
												// Runs on the render thread, after the reply, and
												// updates the labels and next cost from there.
												setLev(bingzhonglev+1);
											}else {
												GameManager.getGameManager().showToast("训练失败!");
											}
										}
									});
								} catch (TimeroutException e) {
									GameManager.getGameManager().showToast("请求超时!");
								}
								
							}
						});
					}else {
						GameManager.getGameManager().showToast("金币不足,无法完成训练!");
					}
				} else {
					GameManager.getGameManager().showToast("已是最高级别!");
				}
			};
		};
	}
}
