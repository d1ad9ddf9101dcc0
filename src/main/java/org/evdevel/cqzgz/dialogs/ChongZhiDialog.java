/*
 * Builds a recharge dialog with three stacked item rows, and each row has an icon, a name, a
 * description, a price and a buy button. The constructor stores itself in a static field so that
 * row click handlers can reach the dialog through getInstance. A click first records the clicked
 * row as current, then passes the row's id to buyItem. Rows use ids 1 to 3, which index the fixed
 * name, count and price arrays from zero.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**
 * 兑换界面
 *
 */
public class ChongZhiDialog extends UIDialog{
	public ChongzhiItem currentChongzhiItem;
	public static ChongZhiDialog instance;
	public ChongZhiDialog() {
		// Handlers read this field only when clicked, so a dialog constructed later takes over
		// clicks from the rows of any earlier one.
		instance = this;
		VerticalGroup group = new VerticalGroup();
		for(int i=0;i<3;i++){
			group.addActor(new ChongzhiItem(i+1));
		}
		group.pack();
		group.setPosition(0,150);
		uiBackgroud.addActor(group);
	}
	@Override
	public Object setTitle() {
		return "充值";
	}
	
	private class ChongzhiItem extends Group{
		private int id;
		JSONObject currObj;
		/**
		 * These are parallel arrays indexed by id-1, and an id outside 1 to 3 throws
		 * ArrayIndexOutOfBoundsException in init.
		 */
		String[] name = {"1锭元宝","22锭元宝","48锭元宝"};
		String[] count={"1","22","48"};
		int[] price = {10,100,200};
		
		public ChongzhiItem(int id) {
			this.id = id;
			init(id);
		}

		private void init(int id) {
			Image image = new Image(SkinFactory.getSkinFactory().getDrawable("dv"+(79+id)));
			Label name2 = new Label(name[id-1], SkinFactory.getSkinFactory().getSkin());
			Label  label = new Label("获得"+count[id-1]+"锭可以购买游戏道具的元宝", SkinFactory.getSkinFactory().getSkin());
			// For example, id 2 reads price[1] and shows 100 points above the conversion note.
			Label price2 = new Label(price[id-1]+"点"+"\n"+"(即1元等于100点)", SkinFactory.getSkinFactory().getSkin());
			price2.setFontScale(0.8f);
			TextButton btn = Tools.createTextButton("购买",SkinFactory.getSkinFactory().getSkin());
			
			btn.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					super.onClick(event, x, y);
					ChongZhiDialog.getInstance().setCurrentChongzhiItem(ChongzhiItem.this);
					ChongZhiDialog.getInstance().buyItem(ChongzhiItem.this.getId());
				}
			});
			addActor(image);
			addActor(name2);
			addActor(label);
			addActor(price2);
			addActor(btn);
			image.setPosition(20, 0);
			name2.setPosition(120, 20);
			label.setPosition(230, 20);
			price2.setPosition(630, 10);
			btn.setPosition(795, 15);
			// A plain Group reports no layout size of its own, so this explicit size gives the
			// VerticalGroup each row's 80-unit height.
			setSize(900, 80);
		}
		public int getId() {
			return id;
		}
		
	}
	
	public void buyItem(int id){
		 
	}
	
	public static ChongZhiDialog getInstance() {
		return instance;
	}
	
	public void setCurrentChongzhiItem(ChongzhiItem currentChongzhiItem) {
		this.currentChongzhiItem = currentChongzhiItem;
	}
}
