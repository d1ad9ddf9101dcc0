/*
 * Provides an item-info panel that floats over other widgets without taking touch input. The
 * position constructor builds an 80%-opaque dark background, a wrapped description, a GoodsBox
 * icon and a name/level column, then hides the panel. show fills these from an item JSON record.
 * It resizes the panel to the wrapped description, stacks the icon and column above it and makes
 * the panel visible. hidden only hides it again.
 */
package org.evdevel.cqzgz.drawables;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.cores.GameManager;

/**
 * 悬浮的物品信息框
 */
public class FloatingBox extends Table {
	public Label name, lev;
	public Label desc;
	public GoodsBox goods;
	public float x, y;
	public LinearGroup rightVer;

	public FloatingBox() {

	}

	public FloatingBox(float x, float y) {
		this.x = x;
		this.y = y;
		// A nine-patch over GameManager's transition region, tinted black at 0.8 alpha.
		NinePatch ninePatch = new NinePatch(GameManager.getGameManager().transition, new Color(0, 0, 0, 0.8f));
		setBackground(new NinePatchDrawable(ninePatch));
		setSize(260, 200);
		desc = new Label("", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		desc.setWidth(240);
		desc.setWrap(true);
		desc.setAlignment(Align.top | Align.left);
		addActor(desc);
		goods = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
		goods.setTouchable(Touchable.disabled);
		// This first placement is provisional; show recomputes every child position from the
		// description height.
		goods.setPosition(10, getHeight() - goods.getHeight() - 5);
		addActor(goods);
		rightVer = new LinearGroup(LinearGroup.VERTICAL);
		name = new Label("名字:", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		lev = new Label("等级:", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
		rightVer.addActor(name);
		rightVer.addActor(lev);
		rightVer.setPosition(110, goods.getY() + 15);
		addActor(rightVer);
		setVisible(false);
		setTouchable(Touchable.disabled);
	}

	public void hidden() {
		setVisible(false);
	}

	public void show(JSONObject jsonObject) {
		// A null record still resets the labels to their bare prefixes and the panel is laid out
		// and shown.
		if (jsonObject == null) {
			goods.setInfo(null);
			name.setText("名字:");
			lev.setText("等级:");
			desc.setText("简介:");
		} else {
			try {
				goods.setInfo(jsonObject);
				name.setText("名字:" + jsonObject.getString("name"));
				lev.setText("等级:" + jsonObject.getString("goods_lev"));
				// Only types 1 to 4 get their description number scaled by item level; other types
				// print the text as stored.
				if(jsonObject.getInt("type")!=0&&jsonObject.getInt("type")<5){
					String str = jsonObject.getString("desc");
					// 按物品等级放大描述中的数值
					int number = Integer.valueOf(str.substring(str.indexOf('加')+1, str.indexOf('点')));
				    int grown = (int) (number+number*0.1*(jsonObject.getInt("goods_lev")-1));
				    // Full-width commas and full stops are swapped for ASCII ones, here and in the
				    // other branch.
				    desc.setText("简介:" + str.replace(""+number, ""+grown).replaceAll("，", ",").replaceAll("。", ".") );
				}else{
					desc.setText("简介:" + jsonObject.getString("desc").replaceAll("，", ",").replaceAll("。", "."));
				}
				
			} catch (JSONException e) {
				// On a missing key, the fields set so far stay, and the panel is still resized and
				// shown below.
				e.printStackTrace();
			}
		}
		// Height is the description's wrapped height plus 120. The icon is placed relative to the
		// description's y, and the name/level column 15 above the icon at x 110.
		setHeight(desc.getMinHeight() + 120);
		desc.setPosition((getWidth() - desc.getWidth()) / 2, desc.getMinHeight() + 10);
		goods.setPosition(10, desc.getY() + 10);
		rightVer.setPosition(110, goods.getY() + 15);
		layout();
		setVisible(true);
	}
}
