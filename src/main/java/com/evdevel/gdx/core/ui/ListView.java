/*
 * Shows an adapter's views in a GridLayout child and reports taps by index. Each view is named
 * with its position as a decimal string, and the shared click listener parses that name back into
 * the index, so adding and removing items must keep names in step with positions. The adapter
 * reports later adds and removes through adapterListener, which setAdapter installs, so setAdapter
 * must run before those callbacks can reach the grid.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;

public class ListView extends Group {
	protected Adapter<?> adapter;
	protected ListViewSelectedIndex listViewSelectedIndex;
	protected ClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Taps are ignored until a selection callback is set.
			if(listViewSelectedIndex!=null)
			listViewSelectedIndex.click(Integer.parseInt(event.getListenerActor().getName()));
		}
	};
	protected Adapter.AdapterListener adapterListener = new Adapter.AdapterListener() {
		@Override
		public void addItem(int index) {
			Actor actor = adapter.getView(index);
			actor.setName("" + index);
			actor.addListener(clickListener);
			gridLayout.add(actor);
			// The pane is laid out first so getMaxY includes the new item, then scrolled to the
			// end to show it.
			ScrollPane pane = gridLayout.getPane();
			pane.layout();
			pane.setScrollY(pane.getMaxY());
		}

		@Override
		public void removeItem(int index) {
			gridLayout.remove(index);
			// The items after it move up one place and take their new index as name.
			for (int i = index; i < gridLayout.getItems().size; i++)
				gridLayout.getItems().get(i).setName("" + i);
		}
	};
	protected GridLayout gridLayout;

	protected float w;
	protected float h;

	private float marginX;
	private float marginY;

	/**
	 * w and h are only handed to each new GridLayout; the view's own size is taken from the grid.
	 */
	public ListView(float w, float h) {
		this.w = w;
		this.h = h;
	}

	public Adapter<?> getAdapter() {
		return adapter;
	}
	
	public GridLayout getGridLayout() {
		return gridLayout;
	}
	
	public void setAdapter(Adapter<?> adapter) {
		// Passes 1 as the GridLayout's first argument.
		setAdapter(adapter, 1);
	}

	/**
	 * Replacing the adapter detaches the old listener first so its callbacks stop reaching this
	 * view. A new GridLayout replaces the old one each time; margins must be set before this call
	 * to take effect.
	 */
	public void setAdapter(Adapter<?> adapter, int width) {
		if (this.adapter != null)
			this.adapter.setAdapterListener(null);
		if (adapter != null) {
			this.adapter = adapter;
			this.adapter.setAdapterListener(adapterListener);
			int count = adapter.getCount();
			if (gridLayout != null)
				removeActor(gridLayout);
			gridLayout = new GridLayout(width, w, h);
			gridLayout.setMargin(marginX, marginY);
			Actor actor;
			// Initial items are named 0 to count-1, the same scheme addItem and removeItem keep up
			// later.
			for (int i = 0; i < count; i++) {
				actor = adapter.getView(i);
				actor.setName("" + i);
				actor.addListener(clickListener);
				gridLayout.add(actor);
			}
		} else
			gridLayout.clear();
		addActor(gridLayout);
		setSize(gridLayout.getWidth(), gridLayout.getHeight());
	}


	public void setListViewSelectedIndex(ListViewSelectedIndex listViewSelectedIndex) {
		this.listViewSelectedIndex = listViewSelectedIndex;
	}

	public void setMargin(float x, float y) {
		setMarginX(x);
		setMarginY(y);
	}

	public void setMarginX(float x) {
		marginX = x;
	}

	public void setMarginY(float y) {
		marginY = y;
	}

	public static interface ListViewSelectedIndex {
		public void click(int index);
	}
}
