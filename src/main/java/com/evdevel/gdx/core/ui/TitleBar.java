/*
 * Lays TitleBarItems out in a row or a column and keeps one of them selected. Every item shares
 * one click listener; a click, when enabled, deselects the current item, selects the clicked one
 * and notifies titleBarListener. The first item added becomes current, so an item must be added
 * before any click can be handled.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;

public class TitleBar extends Table {

	private int paddingLeft;
	private TitleBarItem currentTitleBar;
	private TitleBarListener titleBarListener;
	private boolean click;
	/**
	 * When true, clicking the already selected item runs the switch and the callback again.
	 */
	private boolean repeat;
	private int index;

	ClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if (!click) {
				return;
			}
			TitleBarItem titleBarItem = (TitleBarItem) event.getListenerActor();
			if (!titleBarItem.isSelected() || repeat) {
				currentTitleBar.setSelected(false);
				currentTitleBar = titleBarItem;
				currentTitleBar.setSelected(true);
				if (titleBarListener != null) {
					titleBarListener.changeTitleBarItem(titleBarItem);
				}
			}

		}
	};

	public TitleBar() {
		this(true);
	}

	public TitleBar(boolean isClick) {
		this(isClick, false);
	}

	public TitleBar(boolean isClick, boolean repeat) {
		this.click = isClick;
		this.repeat = repeat;
	}

	public void addTitleBarItem(TitleBarItem titleBar) {
		// Adds horizontally with a gap of 2.5.
		addTitleBarItem(titleBar, false,
				2.5f);
	}

	public void addTitleBarItem(TitleBarItem titleBar, Boolean isVertical,
			float space) {
		if (currentTitleBar == null) {
			currentTitleBar = titleBar;
			currentTitleBar.setSelected(true);
		} else {
			//非第一个标签默认不选中
			titleBar.setSelected(false);
			if (!click) 
				titleBar.setSelected(false);
		}
		// isVertical is a Boolean, so passing null throws a NullPointerException on unboxing.
		if (isVertical) {
			add(titleBar).padTop(space).row();
			// The bar's own size grows with each item; horizontally, two 100-wide items with a 2.5
			// gap give 100 + 2.5 + 100 + 2.5 = 205.
			setSize(titleBar.getWidth(), this.getHeight()
					+ titleBar.getHeight() + space);
		} else {
			add(titleBar).padLeft(space);
			setSize(this.getWidth() + titleBar.getWidth() + space,
					titleBar.getHeight());
		}
		// Names count up with each add and are never reused.
		titleBar.setName(String.valueOf(index++));
		titleBar.addListener(clickListener);
	}

	public TitleBarItem getCurrentTitleBar() {
		return currentTitleBar;
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public void setCurrentTitleBar(TitleBarItem currentTitleBar) {
		this.currentTitleBar = currentTitleBar;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setTitleBarListener(TitleBarListener titleBarListener) {
		this.titleBarListener = titleBarListener;
	}

	public interface TitleBarListener {
		public void changeTitleBarItem(Actor actor);
	}

}
