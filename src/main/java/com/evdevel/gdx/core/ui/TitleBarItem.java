/*
 * Builds one tab for a TitleBar from a title that may be a Label or a TextureRegion. Each
 * constructor sets the style before taking the preferred size, because getPrefWidth and
 * getPrefHeight read the style's regions, and then calls init, which needs the style too. Both
 * state tables stay visible until setSelected first runs; TitleBar calls it for every item it
 * adds. The scale argument sets the font scale of Label titles only.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.layout.Table;

public class TitleBarItem extends Table {
	public Table seldiv;
	public Actor selectedTitle;
	public Table noseldiv;
	public Actor unselectedTitle;
	private boolean isSelected;
	private TitleBarItemStyle style;
	private Object titleName;
	private float scale;

	public TitleBarItem(Object titleName, Skin skin) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		// Set before init, which applies it to Label titles.
		scale = 1;
		init();
	}

	public TitleBarItem(Object titleName, Skin skin, float scale) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		this.scale = scale;
		init();
	}
	
	public TitleBarItem(Object titleName, Skin skin, String style) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(style, TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		scale = 1;
		init();
		
	}
	
	public TitleBarItem(Object titleName, Skin skin, String style, float scale) {
		super(skin);
		this.titleName = titleName;
		setStyle(skin.get(style, TitleBarItemStyle.class));
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
		setTouchable(Touchable.enabled);
		this.scale = scale;
		init();
	}

	@Override
	public float getPrefHeight() {
		// Preferred size is the larger of the Table's own and both state regions.
		float h = super.getPrefHeight();
		 if (style.selected != null)
		 h = Math.max(h, style.selected.getRegionHeight());
		 if (style.noselected != null)
		 h = Math.max(h, style.noselected.getRegionHeight());
		return h;
	}

	@Override
	public float getPrefWidth() {
		float w = super.getPrefWidth();
		 if (style.selected != null)
		 w = Math.max(w, style.selected.getRegionWidth());
		 if (style.noselected != null)
		 w = Math.max(w, style.noselected.getRegionWidth());
		return w;
	}

	/**
	 * Builds the two states as separate tables stacked in the same place; setSelected shows one
	 * and hides the other. A Label title is used as is for the unselected state and copied for the
	 * selected one, since one actor cannot sit in two parents. A title that is neither a Label nor
	 * a TextureRegion leaves both title fields null.
	 */
	public void init() {
		seldiv = new Table(style.selected);
		noseldiv = new Table(style.noselected);
		if (titleName instanceof Label) {
			this.unselectedTitle = (Actor) titleName;
			Label temp = ((Label) titleName);
			// The scale is set on the caller's Label itself, since that Label becomes the
			// unselected title.
			temp.setFontScale(scale);
			// The copy shares the original's LabelStyle.
			this.selectedTitle = new Label(temp.getText(), temp.getStyle());
			((Label) this.selectedTitle).setFontScale(scale);
		} else if (titleName instanceof TextureRegion) {
			unselectedTitle = new Image((TextureRegion) titleName);
			selectedTitle = new Image((TextureRegion) titleName);
			
		}
		noseldiv.superAdd(unselectedTitle);
		seldiv.superAdd(selectedTitle);
		// seldiv is added last, so it draws over noseldiv whenever both are visible.
		addActor(noseldiv);
		addActor(seldiv);
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setMarginTop(float marginTop) {
		// Both states get the same top padding so the title keeps its place when selection
		// changes; init must have produced title actors.
		noseldiv.getCell(unselectedTitle).padTop(marginTop);
		seldiv.getCell(selectedTitle).padTop(marginTop);
	}

	public void setSelected(boolean isSelected) {
		// Only visibility changes; both tables stay children of this item.
		this.isSelected = isSelected;
		if (this.isSelected) {
			seldiv.setVisible(true);
			noseldiv.setVisible(false);
		} else {
			seldiv.setVisible(false);
			noseldiv.setVisible(true);
		}
	}

	public void setStyle(TitleBarItemStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	/**
	 * Regions for the two states; a null region does not count toward the preferred size.
	 */
	static class TitleBarItemStyle {
		public TextureRegion selected;
		public TextureRegion noselected;

		public TitleBarItemStyle() {
		}

		public TitleBarItemStyle(TextureRegion selected, TextureRegion noselected) {
			this.selected = selected;
			this.noselected = noselected;

		}
	}

}
