/*
 * Shows the formation screen: a list of all heroes on the left and three slots, qian, zhong and
 * hou (types 1 to 3), on the right. Clicking a list row puts that hero into the first empty slot,
 * and clicking a slot's figure withdraws it. Either action changes the slot at once. sendPost then
 * posts exchangePos on a worker thread and, back on the render thread, either commits the new pos
 * locally or calls undoSlot to put the slot back. The list row index, currIndex and the index into
 * Singleton's hero list are one and the same number, so setAllHeroData must add heroes in list
 * order.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.adapter.UserAdapter;
import org.evdevel.cqzgz.assets.LoadHomeAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 阵型列表
 *
 */
public class ZhenXingScreen extends UIScreen  implements ListView.ListViewSelectedIndex{

	FrameDivision leftDiv;
	ListView moveListView;
	UserAdapter moveAdapter;

	/**
	 * Slots for positions 1, 2 and 3; a hero whose local pos is 1 to 3 is shown in the matching
	 * one.
	 */
	HeroGroup qian,zhong,hou;
	/**
	 * Row last clicked in the list; setInfo with send true posts it as the row to update, so click
	 * must set it before filling a slot.
	 */
	int currIndex = 0;
	
	private void left() {
		leftDiv = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		leftDiv.setSize(20*11, 440);
		leftDiv.setPosition(20, 20);
		leftDiv.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 0.7f);
		uiBackgroud.addActor(leftDiv);

		TextureRegionDrawable up = new TextureRegionDrawable(SkinFactory.getSkinFactory().getDrawable("17", TextureRegion.class));
		TextureRegionDrawable down = new TextureRegionDrawable(SkinFactory.getSkinFactory().getDrawable("17", TextureRegion.class));
		TextureRegionDrawable checked = new TextureRegionDrawable(SkinFactory.getSkinFactory().getDrawable("17", TextureRegion.class));
		TextButton.TextButtonStyle tabStyle = new TextButton.TextButtonStyle(up, down, checked, SkinFactory.getSkinFactory().getSkin().getFont("default-font"));
		TextButton tabButton = new TextButton("门客", tabStyle);
		// Y is the frame height minus half the button height, so the button sits across the
		// frame's top edge.
		tabButton.setPosition((leftDiv.getWidth()-tabButton.getWidth())/2, leftDiv.getHeight()-tabButton.getHeight()/2);
		leftDiv.addActor(tabButton);


		moveListView = new ListView(10*20, 410);
		moveListView.setMarginY(10);
		moveAdapter = new UserAdapter();
		moveListView.setAdapter(moveAdapter);
		// click(int) receives the selected row index.
		moveListView.setListViewSelectedIndex(this);
		// Centered in the frame, then lowered by 10.
		moveListView.setPosition((leftDiv.getWidth()-moveListView.getWidth())/2, (leftDiv.getHeight()-moveListView.getHeight())/2-10);
		leftDiv.addActor(moveListView);
	}


	private void right() {
		FrameDivision div = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		div.setSize(690, 440);
		div.setPosition(250, 20);
		div.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1.2f);
		uiBackgroud.addActor(div);

		Image img = new Image(SkinFactory.getSkinFactory().getDrawable("163"));
		img.setWidth(690);
		img.setPosition((div.getWidth()-img.getWidth())/2, (div.getHeight()-img.getHeight())/2);
		div.addActor(img);

		Label tip = new Label("点击门客头像时,加入阵型.点击阵型中的人物时,撤下阵型!", SkinFactory.getSkinFactory().getSkin());
		tip.setPosition((div.getWidth()-tip.getWidth())/2, 390);
		div.addActor(tip);
		
		
		qian = new HeroGroup(1);
		zhong = new HeroGroup(2);
		hou = new HeroGroup(3);
		
		LinearGroup lg = new LinearGroup(LinearGroup.HORIZONTAL);
		lg.setMargin(20);
		// Added in the order hou, zhong, qian, the reverse of their types.
		lg.addActor(hou);
		lg.addActor(zhong);
		lg.addActor(qian);
		lg.setPosition((div.getWidth()-lg.getWidth())/2, (div.getHeight()-lg.getHeight())/2-20);
		div.addActor(lg);
	}
	@Override
	protected void build() {
		// left and right must run before setAllHeroData, which fills moveAdapter and the three
		// slots they create.
		super.build();
		left();
		right();
		setAllHeroData();
	}
	class HeroGroup extends Table{
		HeroData obj;
		Image fengFont,renwu;
		Label bingzhong, name;
		int type;
		
		public HeroGroup(int type){
			this.type = type;
			setSize(200, 350);
			init();
			
		}
		
		public HeroData getInfo() {
			return obj;
		}
		public void init(){
			name = new Label("名字", SkinFactory.getSkinFactory().getSkin(),"yellow");
			name.setWidth(100);
			name.setAlignment(Align.center);
			name.setPosition((getWidth()-name.getWidth())/2, getHeight()-name.getHeight()-20);
			addActor(name);
			
			// type also indexes these asset arrays, so it must be a valid index into both.
			Image fontImage = new Image(LoadHomeAssets.zhenxingFont[type]);
			fontImage.setPosition(getWidth()-fontImage.getWidth(), 170);
			addActor(fontImage);
			
			Image buttomImage = new Image(LoadHomeAssets.zhenxingButtom[type]);
			buttomImage.setPosition((getWidth()-buttomImage.getWidth())/2, 60);
			addActor(buttomImage);
			
			fengFont = new Image(LoadHomeAssets.feng);
			fengFont.setPosition((getWidth()-fengFont.getWidth())/2, 100);
			fengFont.setOrigin(fengFont.getWidth()/2, fengFont.getHeight()/2);
			addActor(fengFont);
			
			Table bingzhongble = new Table(SkinFactory.getSkinFactory().getDrawable("153"));
			bingzhongble.setSize(120,40);
			bingzhong = new Label("所带兵种", SkinFactory.getSkinFactory().getSkin());
			bingzhong.setWidth(100);
			bingzhong.setAlignment(Align.center);
			bingzhongble.add(bingzhong);
			bingzhongble.setPosition((getWidth()-bingzhongble.getWidth())/2, 0);
			addActor(bingzhongble);
			
			renwu = new Image(SkinFactory.getSkinFactory().getDrawable("m02"));
			renwu.setSize(150,220);
			// Hidden until setInfo gives the slot a hero; fengFont shows in the meantime.
			renwu.setVisible(false);
			renwu.setPosition((getWidth()-renwu.getWidth())/2, 80);
			addActor(renwu);
			
			renwu.addListener(new SingleClickListener(){
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// An empty slot ignores the click. The slot is cleared before the reply
					// arrives; if the request fails, undoSlot puts the hero back using its
					// unchanged local pos.
					if(obj != null){
						sendPost(obj.getId(), 0, Singleton.getIntance().getHeroDatas().indexOf(obj));
						setInfo(null,false);
					}
				}
			});
		}
		
		/**
		 * A null hero shows the empty placeholder. With send true the placement is also posted to
		 * the server; setAllHeroData passes false because those positions come from stored data.
		 */
		public void setInfo(HeroData obj, boolean send){
			this.obj = obj;
			if(obj == null){
				fengFont.setVisible(true);
				renwu.setVisible(false);
				
				name.setText("名字");
				bingzhong.setText("所带兵种");
			}else{
				fengFont.setVisible(false);
				renwu.setVisible(true);
				// The key is m0 followed by role plus one, e.g. role 1 gives m02.
				renwu.setDrawable(SkinFactory.getSkinFactory().getDrawable("m0" + (obj.getRole()+1)));
				
				name.setText(obj.getName());
				// Bingzhong values start at 1: bingzhong 3 reads Datas.bingzhong[2].
				bingzhong.setText(Datas.bingzhong[this.obj.getBingzhong()-1]);
				
				if(send){
					// Posts this slot's type as the new pos, with the screen's currIndex as the
					// row, which click set just before.
					sendPost(this.obj.getId(), type, currIndex);
					//满足任务条件时提交任务
					if(Singleton.getIntance().getUserData().getMission_id() == 4 && Singleton.getIntance().getUserData().getMission_status() == 1 &&
							obj.getName().equals("聂政")){
						// The mission is submitted and the screen popped right after the post
						// starts, without waiting for its reply.
						cqzgTools.tiJiaoMission();
						GameManager.getGameManager().pop(false);
					}
				}
			}
		}
	}
	@Override
	public void click(int currIndex) {
		this.currIndex = currIndex;
		HeroData data = Singleton.getIntance().getHeroDatas().get(currIndex);
		// A hero already in a slot counts as deployed, even before the server's reply sets pos.
		if(data.getPos() <= 0 && qian.getInfo() != data && zhong.getInfo() != data && hou.getInfo() != data){
			// Slots fill in the order qian, zhong, hou; e.g. with qian taken and zhong empty, the
			// hero goes to zhong.
			if(qian.getInfo() == null){
				qian.setInfo(data, true);
			}else if(zhong.getInfo() == null){
				zhong.setInfo(data, true);
			}else if(hou.getInfo() == null){
				hou.setInfo(data, true);
			}else{
				GameManager.getGameManager().showToast("没有出战位置!");
			}
		}else{
			GameManager.getGameManager().showToast("该门客已出战!");
		}
	}

	public void sendPost(final int id, final int pos, final int weizhi){
		// The network call runs off the render thread; each UI change after it is posted back with
		// Gdx.app.postRunnable.
		GameManager.getGameManager().startThread(new Runnable() {

			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				
				try {
					obj.put("id", id);
					obj.put("pos", pos);
					// The reply is cast to Integer, so the post must return a numeric result.
					final int info =  (Integer) GameManager.getGameManager().post("exchangePos", obj);
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							// A reply of 0 means success: the local pos, the combat power and the
							// row's deployed marker are updated. Any other reply leaves the local
							// data alone, shows a failure toast and puts the slot back.
							if(info == 0){
								// weizhi is the row index, which equals the hero's index in the
								// hero list.
								Singleton.getIntance().getHeroDatas().get(weizhi).setPos(pos);
								Singleton.getIntance().getUserData().setZhanli();
								// The combat power is recomputed first and the new value is then
								// stored under zhanli.
								Singleton.getIntance().getUserData().update("zhanli", Singleton.getIntance().getUserData().getZhanli());
								// The row's isChuZhan actor shows whether that hero is deployed.
								if(pos == 0){
									((Table)moveListView.getGridLayout().getItems().get(weizhi)).findActor("isChuZhan").setVisible(false);
								}else{
									((Table)moveListView.getGridLayout().getItems().get(weizhi)).findActor("isChuZhan").setVisible(true);
								}
							}else{
								if(pos == 0){
									GameManager.getGameManager().showToast("取消出战失败!");
								}else{
									GameManager.getGameManager().showToast("出战失败!");
								}
								undoSlot(pos, weizhi);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (TimeroutException e) {
					// A timeout also puts the slot back, since the local pos was never changed.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							GameManager.getGameManager().showToast("请求超时!");
							undoSlot(pos, weizhi);
						}
					});
				}
				
			}
		});
	}
	
	/**
	 * Puts back the slot that a failed deploy to pos 1 to 3, or withdraw (pos 0), of the hero in
	 * row weizhi changed, since the local pos still holds the hero's slot before the request. A
	 * hero with no slot in its local pos has none to put back.
	 */
	private void undoSlot(int pos, int weizhi){
		HeroData hero = Singleton.getIntance().getHeroDatas().get(weizhi);
		// E.g. a failed withdraw of a hero with local pos 2 gives slot 2 and puts the hero back in
		// zhong; a failed deploy to pos 3 gives slot 3 and empties hou.
		int slot = pos == 0 ? hero.getPos() : pos;
		HeroGroup group = slot == 1 ? qian : slot == 2 ? zhong : slot == 3 ? hou : null;
		// A null group covers a local pos outside 1 to 3.
		if(group != null)
			group.setInfo(pos == 0 ? hero : null, false);
	}

	public void setAllHeroData(){
		// Rebuilds from the hero list each time; heroes with pos 1 to 3 fill their slots without
		// posting.
		moveAdapter.clear();
		for (int i = 0; i < Singleton.getIntance().getHeroDatas().size(); i++) {
			HeroData data = Singleton.getIntance().getHeroDatas().get(i);
			moveAdapter.addItem(data);
			// If two heroes share a pos, the later one in the list stays in the slot.
			if(data.getPos() == 1){
				qian.setInfo(data, false);
			}else if(data.getPos() == 2){
				zhong.setInfo(data, false);
			}else if(data.getPos() == 3){
				hou.setInfo(data, false);
			}
		}
		// The list is cleared and given the adapter again so its rows are rebuilt from the new
		// items.
		moveListView.clear();
		moveListView.setAdapter(moveAdapter);
	}
	@Override
	public Object setTitle() {
		// Text shown as the screen title.
		return "阵型";
	}

}
