/*
 * Builds a shop item cell: a checkable division of 285 by 100 with the goods box at x 15 and, at x
 * 115, the name frame stacked over the price frame, both vertically centred. Every division joins
 * one ButtonGroup that keeps at least one checked, and position 0 starts checked. The price comes
 * from "buy_mcoin" when that is present and non-empty, shown with the default coin drawable "30".
 * Otherwise it comes from "buy_hcoin" with drawable "29", except that type 10 hides the coin and
 * shows the point text at a smaller scale.
 */
package org.evdevel.cqzgz.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.drawables.GoodsBox;

public class ShopAdapter extends Adapter<JSONObject>{
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	ButtonGroup buttonGroup = new ButtonGroup();
	@Override
	public Actor getView(int position) {
		JSONObject jo = items.get(position);
		// Runs on every getView call; repeating it leaves the minimum at one.
		buttonGroup.setMinCheckCount(1);
		CheckedDivision division = new CheckedDivision(skinFactory.getSkin(), "shop");
		if(position == 0){
			division.setChecked(true);
		}
		division.setSize(285, 100);
		division.setIconZIndex(-1);
		buttonGroup.add(division);
		
		GoodsBox goodsBox = new GoodsBox(skinFactory.getSkin());
		goodsBox.setInfo(jo);
		goodsBox.setTouchable(Touchable.disabled);
		// Centres the box vertically: with a box height of 80, y is (100-80)/2 = 10.
		goodsBox.setPosition(15, (division.getHeight()-goodsBox.getHeight())/2);
		division.addActor(goodsBox);
		LinearGroup linearGroup = new LinearGroup(LinearGroup.VERTICAL);
		linearGroup.setMargin(10);
		
		FrameDivision nameFrame = new FrameDivision(skinFactory.getSkin(), "59");
		nameFrame.setSize(165, 40);
		Label label = null;
		
		try {
			label = new Label(jo.getString("name"), skinFactory.getSkin(), "yellow-gray");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// If the name lookup failed, the name frame stays empty rather than holding a label.
		if(label!=null) nameFrame.add(label);
		
		FrameDivision priceFrame = new FrameDivision(skinFactory.getSkin(), "59");
		priceFrame.setSize(165, 40);
		
		LinearGroup priceGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		Image imgcoin = new Image(skinFactory.getDrawable("30"));
		Label price = null;
		
		try {
			if(jo.has("buy_mcoin") && !jo.getString("buy_mcoin").equals("")){
				price = new Label(jo.getInt("buy_mcoin")+"", skinFactory.getSkin(), "blue-gray");
			}else{
				// Type 10 shows the price as points, with the note that 1 yuan equals 100 points,
				// scaled to 0.6 so the two lines fit the 165 by 40 frame.
				if(jo.getInt("type")!=10){
					price = new Label(jo.getInt("buy_hcoin")+"", skinFactory.getSkin(), "blue-gray");
					imgcoin.setDrawable(skinFactory.getDrawable("29"));
				}else{
					imgcoin.setVisible(false);
					price = new Label("价格:"+jo.getInt("buy_hcoin")+"点\n(即1元等于100点)", skinFactory.getSkin(), "blue-gray");
					price.setFontScale(0.6f);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		price.setWidth(100);
		price.setAlignment(Align.center);
		
		priceGroup.addActor(imgcoin);
		priceGroup.addActor(price);
		priceFrame.add(priceGroup);
		
		linearGroup.addActor(nameFrame);
		linearGroup.addActor(priceFrame);
		// The vertical offset uses the group's height after both frames were added, centring the
		// stack inside the 100-high division.
		linearGroup.setPosition(115, (division.getHeight() - linearGroup.getHeight())/2);
		division.addActor(linearGroup);
		return division;
	}

}
