/*
 * Shows the player's bag: a left panel with the currency balances, the selected item's name and
 * description and use and discard buttons, and a right grid of item boxes switched by four
 * title-bar tabs. build lays out both panels, creates one JSON array per category and then calls
 * Bag.getBag. getBagAfter adds details from the t_equipment table to each item, sorts it into
 * those arrays and draws the first one through setType. Selection lives in buttonGroup, so the
 * click listener, useEquip and updateBagSuccess all act on whichever GoodsBox it reports as
 * checked, and they edit the shared arrays and cqzgTools.bagMap after a use or discard.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.HashMap;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.dialogs.MessageDialog;
import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.interfaces.Bag;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * Implements three callbacks: title-bar tab changes, list selection by index, and the Bag results
 * for loading, using and discarding items.
 */
public class BagScreen extends UIScreen implements TitleBar.TitleBarListener,ListView.ListViewSelectedIndex,Bag.BagInterface
{
	ListView bagListView;
	/**
	 * Holds every GoodsBox that setType creates; a min check count of 1 keeps one box checked,
	 * which the buttons and Bag callbacks rely on when they cast getChecked to GoodsBox.
	 */
	ButtonGroup buttonGroup;
	Adapter<GoodsBox> bagAdapter;
	Label jinqian, yuanbao,name,desc;
	
	/**
	 * Items per category, in tab order 0 to 3; getBagAfter files types 1–4 into zhuangbeiArray, 5,
	 * 7, 8 and 9 into daojuArray, and 6 into bingshuArray.
	 */
	JSONArray daojuArray,zhuangbeiArray,bingshuArray,libaoArray;
	
	@Override
	protected void loadData() {}

	@Override
    protected void build() {
	    super.build();
	    left();
	    right();
	    
	    TitleBar bar = new TitleBar();
		TitleBarItem titleBarItem1 = new TitleBarItem(new Label("道具",SkinFactory.getSkinFactory().getSkin(),"button"), SkinFactory.getSkinFactory().getSkin());
		TitleBarItem titleBarItem2 = new TitleBarItem(new Label("装备",SkinFactory.getSkinFactory().getSkin(),"button"), SkinFactory.getSkinFactory().getSkin());
		TitleBarItem titleBarItem3 = new TitleBarItem(new Label("兵书",SkinFactory.getSkinFactory().getSkin(),"button"), SkinFactory.getSkinFactory().getSkin());
		TitleBarItem titleBarItem4 = new TitleBarItem(new Label("礼包",SkinFactory.getSkinFactory().getSkin(),"button"), SkinFactory.getSkinFactory().getSkin());
		bar.addTitleBarItem(titleBarItem1);
		bar.addTitleBarItem(titleBarItem2);
		bar.addTitleBarItem(titleBarItem3);
		bar.addTitleBarItem(titleBarItem4);
		bar.setTitleBarListener(this);
		bar.setPosition(460, 420);
		uiBackgroud.addActor(bar);
	    
	    // The arrays are created here, ahead of Bag.getBag, because getBagAfter appends to them.
	    daojuArray = new JSONArray();
	    zhuangbeiArray = new JSONArray();
	    bingshuArray = new JSONArray();
	    libaoArray = new JSONArray();
	    Bag.getBag(this);
    }
	/**
	 * Builds the left side: yuanbao and jinqian balances read once from the user data, a framed
	 * info area whose name and desc labels setInfo rewrites, and two buttons that share listener
	 * and are told apart by actor name.
	 */
	private void left(){
		 jinqian = new Label(Singleton.getIntance().getUserData().getMcoin()+"",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		 yuanbao = new Label(Singleton.getIntance().getUserData().getHcoin()+"",SkinFactory.getSkinFactory().getSkin(),"blue-gray");

		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setMargin(5);
		linearGroup.addActor(getHor(true, yuanbao));
		linearGroup.addActor(getHor(false, jinqian));
		linearGroup.setPosition(20, 30);
		uiBackgroud.addActor(linearGroup);
		
		FrameDivision frame = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		frame.setSize(400, 320);
		frame.setPosition(20, 100);
		frame.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),0.7f);
		uiBackgroud.addActor(frame);
		
		Table table = Tools.getTitlePan("17", "物品信息", "button");
		table.setPosition((frame.getWidth() - table.getWidth())/2, frame.getHeight() - table.getHeight() / 2);
		frame.addActor(table);
		
		name = new Label("名字", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		name.setFontScale(1.2f);
		desc = new Label("简介", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
		desc.setWidth(320);
		desc.setWrap(true);
		// top-left alignment
		desc.setAlignment(10);
		
		
		name.setPosition(40, 250);
		frame.addActor(name);
		desc.setPosition(40, 200);
		frame.addActor(desc);
		
		
		
		LinearGroup hor = new LinearGroup(LinearGroup.HORIZONTAL);
		hor.setMargin(80);
		TextButton shiyong = Tools.createTextButton("使用", SkinFactory.getSkinFactory().getSkin(), "yellow");
		shiyong.setName("shiyong");
		shiyong.addListener(listener);
		TextButton diuqi = Tools.createTextButton("丢弃", SkinFactory.getSkinFactory().getSkin(), "yellow");
		diuqi.setName("diuqi");
		diuqi.addListener(listener);
		hor.addActor(shiyong);
		hor.addActor(diuqi);
		hor.setPosition((frame.getWidth() - hor.getWidth())/2, 15);
		frame.addActor(hor);
		
	}
	
	/**
	 * Builds the right grid; the adapter marks box 0 as checked when its view is requested, which
	 * matches the selection setType makes.
	 */
	private void right(){
		FrameDivision frame = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		frame.setSize(500, 390);
		frame.setPosition(440, 30);
		frame.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),0.7f);
		uiBackgroud.addActor(frame);
		buttonGroup = new ButtonGroup();
		buttonGroup.setMinCheckCount(1);
		bagListView = new ListView(480, 370);
		bagListView.setMargin(8,5);
		bagAdapter = new Adapter<GoodsBox>() {
			public Actor getView(int i) {
				if(i == 0)
					items.get(i).setChecked(true);
				return items.get(i);
			};
		};
		
		bagListView.setAdapter(bagAdapter);
		bagListView.setPosition(10, 10);
		bagListView.setListViewSelectedIndex(this);
		frame.addActor(bagListView);
	}

	/**
	 * Pairs a currency icon (yuanbao when isYuanbao, otherwise jinqian) with the given label
	 * inside a 150x40 dark frame.
	 */
	private LinearGroup getHor(boolean isYuanbao,Label name) {
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		linearGroup.setMargin(5);
		Image image = isYuanbao ? new Image(LoadPubAssets.yuanbao) : new Image(LoadPubAssets.jinqian);
		FrameDivision black = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "42");
		black.setSize(150, 40);
		black.add(name);
		linearGroup.addActor(image);
		linearGroup.addActor(black);
		return linearGroup;
	}

	/**
	 * Runs after an item is used. With isDelete true, the checked item is dropped from
	 * zhuangbeiArray (types 1–4) or daojuArray (types 5–9) and from cqzgTools.bagMap by id, and
	 * its box is emptied; otherwise its count drops by one and the box is redrawn.
	 */
	@Override
	public void useEquip(JSONObject result) {
		try {
			if(result.getBoolean("isDelete")){
				JSONObject goods = ((GoodsBox)buttonGroup.getChecked()).getInfo();
				switch (goods.getInt("type")) {
				case 1:
				case 2:
				case 3:
				case 4:
					zhuangbeiArray.remove(goods); 
					cqzgTools.bagMap.remove(Integer.valueOf(goods.getInt("id")));
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					daojuArray.remove(goods); 
					cqzgTools.bagMap.remove(Integer.valueOf(goods.getInt("id")));
					break;
				}
				((GoodsBox)buttonGroup.getChecked()).setInfo(null);
				setInfo(null);
				
			}else{
				try {
					((GoodsBox)buttonGroup.getChecked()).getInfo().put("count", ((GoodsBox)buttonGroup.getChecked()).getInfo().getInt("count") - 1);
					((GoodsBox)buttonGroup.getChecked()).setInfo(((GoodsBox)buttonGroup.getChecked()).getInfo());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		
			// A type-5 result adds 50 tili, capped at 200: 180 becomes 230 and is stored as 200.
			switch(result.getInt("type")){
			case 5:
				int tili_add = Singleton.getIntance().getUserData().getTili()+50;
				Singleton.getIntance().getUserData().update("tili", tili_add>200?200:tili_add);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the use and discard buttons and routed by the clicked actor's name; neither action
	 * runs when the checked box has no info.
	 */
	SingleClickListener listener = new SingleClickListener() {
		public void onClick(InputEvent event, float x, float y) {
			String name = event.getListenerActor().getName();
			if(name.equals("shiyong")){
				if(((GoodsBox)buttonGroup.getChecked()).getInfo()!=null){
					try {
					
						// Only type 5 items can be used from the bag, and only while tili is below
						// 200; isDelete tells Bag.useEquip that the last copy (count 1) is being
						// consumed.
						if(((GoodsBox)buttonGroup.getChecked()).getInfo().getInt("type") == 5){
							if (Singleton.getIntance().getUserData().getTili() < 200) {
								boolean isDelete = ((GoodsBox)buttonGroup.getChecked()).getInfo().getInt("count") == 1;
								Bag.useEquip(5, ((GoodsBox)buttonGroup.getChecked()).getInfo().getInt("id"), isDelete, BagScreen.this);
							}else{
								GameManager.getGameManager().showToast("体力值满格,无需增加体力!");
							}
						}else{
							GameManager.getGameManager().showToast("该物品无法在包裹中直接使用!");	
						}	
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if(name.equals("diuqi")){
				if(((GoodsBox)buttonGroup.getChecked()).getInfo()==null){
					return ;
				}
				try {
					// Discard asks for confirmation first; the item is read again inside the
					// confirm handler, so it acts on whichever box is checked when that button is
					// pressed.
					MessageDialog dialog = MessageDialog.make("确定", "取消", "是否丢弃"+((GoodsBox)buttonGroup.getChecked()).getInfo().getString("name")+"?");
					dialog.show(gameStage);
					dialog.setLeftClickListener(new SingleClickListener() {
						public void onClick(InputEvent event, float x, float y) {
							JSONObject json = ((GoodsBox)buttonGroup.getChecked()).getInfo();
							try {
								boolean isDelete = json.getInt("count") == 1;
								// Sends the item id and whether this is the last copy, passing
								// this screen as the BagInterface to notify.
								Bag.updateBag(json.getInt("id"), isDelete, BagScreen.this);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	};

	/**
	 * Fills the info labels; null shows placeholder name and description texts, and types 0 and 5
	 * and above show desc unchanged.
	 */
	private void setInfo(JSONObject object){
		if (object != null) {
			try {
				name.setText(object.getString("name"));
				if (object.getInt("type") == 0 || object.getInt("type") >= 5) {
					desc.setText(object.getString("desc"));
					return;
				}
				// For types 1–4, the number between the first 加 and the first 点 in desc is raised
				// by 10% per level above 1 and truncated: value 20 at goods_lev 3 gives 20 +
				// 20*0.1*2 = 24. String.replace swaps every occurrence of that number's text, not
				// only the parsed one.
				String string = object.getString("desc");
				int value = Integer.valueOf(string.substring(string.indexOf('加')+1,string.indexOf('点')));
				int lev = object.getInt("goods_lev");
				desc.setText(string.replace(value+"", ((int)(value + value*0.1*(lev-1)))+""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			name.setText("装备名字");
			desc.setText("装备描述");
		}
	}
	@Override
	public void click(int index) {
		setInfo(bagAdapter.getItem(index).getInfo());
	}
	/**
	 * Rebuilds the grid from one category on the render thread via postRunnable. Rows are the item
	 * count divided by 5, rounded up, with a floor of 4: 7 items give 2 rows raised to 4, so 20
	 * boxes with 13 left empty, and 23 items give 5 rows.
	 */
	private void setType(final JSONArray array) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					bagAdapter.clear();
					int length = array.size()/5 ;
					if(array.size()%5 != 0){
						length += 1;
					}
					if (length < 5) {
						length = 4;
					}
					int count = 5;
					for (int i = 0; i < length; i++) {
						for (int j = 0; j < count; j++) {
							GoodsBox goodsBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
							if(count*i+j < array.size()){
								goodsBox.setInfo(array.getJSONObject(count*i+j));
							}
							// The first box is checked and its info, if any, is shown in the left
							// panel.
							if(count*i+j == 0){
								goodsBox.setChecked(true);
								setInfo(goodsBox.getInfo());
							}	
							bagAdapter.addItem(goodsBox);
							// Each box joins buttonGroup so that only one is checked at a time.
							buttonGroup.add(goodsBox);
						}
					}
					bagListView.clear();
					// The adapter is reattached with 5, the same row width used for the index
					// count*i+j.
					bagListView.setAdapter(bagAdapter, count);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	@Override
	public Object setTitle() {
		return "背包";
	}

	/**
	 * Tab actors are named by their index, and the parsed number picks the category array 0 to 3.
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		switch (Integer.valueOf(actor.getName())) {
		case 0:
			setType(daojuArray);
			break;
		case 1:
			setType(zhuangbeiArray);
			break;
		case 2:
			setType(bingshuArray);
			break;
		case 3:
			setType(libaoArray);
			break;
		}
	}

	/**
	 * Adds desc, name, type and code to each loaded item from the first t_equipment row matching
	 * its goods_code, with single quotes doubled for the SQL literal. It then files the item by
	 * type, so types outside 1–9 go into no array, and ends by showing the daojuArray tab.
	 */
	@Override
	public void getBagAfter(final HashMap<Integer, JSONObject> map) {
		try {
			for (Integer key : map.keySet()) {
				JSONObject goods = map.get(key);
				JSONObject equipJson = GameManager.getGameManager().bridgeListener.getJson("select * from t_equipment where code='" + goods.getString("goods_code").replace("'", "''") + "'").getJSONObject(0);
				goods.put("desc", equipJson.getString("desc"));
				goods.put("name", equipJson.getString("name"));
				goods.put("type", equipJson.getInt("type"));
				goods.put("code", equipJson.getString("code"));
				switch (equipJson.getInt("type")) {
				case 1:
				case 2:
				case 3:
				case 4:
					zhuangbeiArray.add(goods);
					break;
				case 5:
				case 7:
				case 8:
				case 9:
					daojuArray.add(goods);
					break;
					case 6:
					bingshuArray.add(goods);
					break;
				}
			}
			System.out.println(daojuArray.size());
			setType(daojuArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * When result is true, the checked item is removed from its category array and from
	 * cqzgTools.bagMap and its box is emptied; when false, its count drops by one and the box is
	 * redrawn with the updated JSON.
	 */
	@Override
	public void updateBagSuccess(boolean result) {
		if (result) {
			try {
				JSONObject goods = ((GoodsBox)buttonGroup.getChecked()).getInfo();
				switch (goods.getInt("type")) {
				case 1:
				case 2:
				case 3:
				case 4:
					zhuangbeiArray.remove(goods); 
					cqzgTools.bagMap.remove(Integer.valueOf(goods.getInt("id")));
					break;
				case 5:
				case 7:
				case 8:
				case 9:
					daojuArray.remove(goods); 
					cqzgTools.bagMap.remove(Integer.valueOf(goods.getInt("id")));
					break;
				case 6:
					bingshuArray.remove(goods);
					cqzgTools.bagMap.remove(Integer.valueOf(goods.getInt("id")));
					break;
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			((GoodsBox)buttonGroup.getChecked()).setInfo(null);
			this.setInfo(null);
		}else{
			try {
				((GoodsBox)buttonGroup.getChecked()).getInfo().put("count", ((GoodsBox)buttonGroup.getChecked()).getInfo().getInt("count") - 1);
				((GoodsBox)buttonGroup.getChecked()).setInfo(((GoodsBox)buttonGroup.getChecked()).getInfo());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
