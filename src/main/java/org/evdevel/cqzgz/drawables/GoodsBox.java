/*
 * Shows a goods icon with an optional "xN" count inside a CheckedDivision frame. setInfo takes an
 * item JSON record. It looks up the icon drawable by the record's code and passes it to setImage.
 * It also creates the count label once and shows or hides it by type and count. Both child actors
 * are created on first use and then reused. Clearing only hides them.
 */
package org.evdevel.cqzgz.drawables;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 商品展示框
 */
public class GoodsBox extends CheckedDivision {
	Image goodsImage;    //商品图片
	Label num;
	/**
	 * The last record given to setInfo, null included; getInfo returns it.
	 */
	JSONObject info;

	public GoodsBox(Skin skin) {
		super(skin);
		setIconZIndex(1);
	}

	public GoodsBox(Skin skin, String style) {
		super(skin, style);
		setIconZIndex(-1);
	}

	public GoodsBox(CheckedDivision.CheckedDivisionStyle vcheckDivsionStyle) {
		super(vcheckDivsionStyle);
	}

	/**
	 * Assumes the icon holds a TextureRegionDrawable; returns null until a first image has been
	 * set.
	 */
	public TextureRegionDrawable getImageDrawable() {
		return goodsImage == null ? null : (TextureRegionDrawable) goodsImage.getDrawable();
	}

	public JSONObject getInfo() {
		return info;
	}

	public void setImage(Image vimage) {
		if (vimage != null) {
			// The first image becomes the icon actor: sized to the box, scaled to 90% about its
			// centre and put at z-index 0. Later calls keep that actor and only copy in the new
			// drawable.
			if (goodsImage == null) {
				this.goodsImage = vimage;
				goodsImage.setSize(getWidth(), getHeight());
				goodsImage.setOrigin(goodsImage.getWidth() / 2, goodsImage.getHeight() / 2);
				goodsImage.setScale(0.9f);
				goodsImage.setPosition((getWidth() - goodsImage.getWidth()) / 2, (getHeight() - goodsImage.getHeight()) / 2);
				goodsImage.setZIndex(0);
				addActor(this.goodsImage);

			} else {
				this.goodsImage.setVisible(true);
				goodsImage.setDrawable(vimage.getDrawable());
			}
		} else {
			// Hidden rather than removed, so the next non-null image reuses the same actor.
			if (this.goodsImage != null)
				goodsImage.setVisible(false);
		}
	}

	/**
	 * 设置信息
	 * 
	 * @param vinfo
	 */
	public void setInfo(JSONObject vinfo) {
		info = vinfo;
		if (vinfo != null) {
			try {
				// The record's code string is used as the drawable name in the shared skin.
				setImage(new Image(SkinFactory.getSkinFactory().getDrawable(vinfo.getString("code"))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Created once, on the first non-null record, and hidden until a record qualifies for
			// a count.
			if (num == null) {
				num = new Label("", SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
				num.setWidth(50);
				num.setAlignment(Align.right);
				num.setVisible(false);
				num.setPosition((getWidth() - num.getWidth()) / 2 + 10, 10);
				num.setZIndex(0);
				addActor(num);
			}
			// If type or count is missing, the exception is swallowed and the label keeps its
			// previous visibility.
			try {
				// 类型 8、9 不显示数量
				if (vinfo.getInt("type") >= 5 && vinfo.getInt("count") > 0 && vinfo.getInt("type") != 8
						&& vinfo.getInt("type") != 9) {
					num.setText("x" + vinfo.getInt("count"));
					num.setVisible(true);
				} else
					num.setVisible(false);
			} catch (JSONException e) {

			}

		} else {
			// A null record hides the icon and the count but keeps both actors for reuse.
			setImage(null);
			if (num != null)
				num.setVisible(false);
		}
	}
}
