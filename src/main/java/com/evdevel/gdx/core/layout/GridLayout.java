/*
 * Scrollable grid that places actors in rows of col cells inside an inner group, which sits in a
 * ScrollPane that scrolls only vertically. Adding to or removing from the inner group re-runs the
 * layout unless immediate updates are turned off; in that case notifyDataSetChanged does it.
 * update first measures the grid with getGroupSize, then positions each actor from the top down,
 * then resizes the inner group and sets it on the pane again. The children field is refreshed by
 * update and by remove(int), and getGroupSize reads and synchronizes on it.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.ui.ScrollPane;

public class GridLayout extends com.badlogic.gdx.scenes.scene2d.Group {
	/**
	 * When false, the inner group's add and remove no longer relay out; notifyDataSetChanged must
	 * be called to apply changes.
	 */
	private boolean updateimmediately = true;//是否立即更新
	private ScrollPane.ScrollPaneStyle style;
	/**表格列数*/
	private int col;
	/**列内部组件vertical间距,行内部组件horizontal间距*/
	private float marginX, marginY;
	/**
	 * Inner group that holds the grid cells. Its add and remove overrides trigger update, and
	 * removal triggers it only when an actor was actually removed.
	 */
	private com.badlogic.gdx.scenes.scene2d.Group group = new com.badlogic.gdx.scenes.scene2d.Group() {
		public void addActor(Actor actor) {
			super.addActor(actor);

			if (updateimmediately)
				update();
		}

		public boolean removeActor(Actor actor) {
			boolean removed = super.removeActor(actor);
			if (removed&&updateimmediately)
				update();
			return removed;
		}
	};

	private ScrollPane scrollPan = new ScrollPane(group);

	private void update() {
		int row;
		children = group.getChildren();

		// The row count rounds up: 7 actors with col 3 give 7/3 = 2, plus one for the remainder,
		// so 3 rows. col must be positive, or this division throws ArithmeticException.
		row = children.size / col;
		if (children.size % col != 0)
			row += 1;

		Vector2 vector2 = getGroupSize(new Vector2(), row);

		// 单位高度
		float unitHeight = 0;
		// 单位宽度
		float unitWidth = 0;
		// 已排列行的总高度
		float usedHeight = 0;
		int index = 0;
		synchronized (children) {
			for (int i = 0; i < row; i++) {
				unitHeight = 0;
				unitWidth = 0;

				// This is the number of cells in row i: a full col, or what is left for the last
				// row. With 7 actors and col 3, row 2 gets min(7-6, 3) = 1.
				int min = Math.min(children.size - col * i, col);
				for (int j = 0; j < min; j++) {
					Actor actor = children.get(index);
					float cellWidth = actor.getWidth() + marginX;
					unitHeight = Math.max(actor.getHeight() + marginY,
							unitHeight);
					// x centres the actor in a cell widened by marginX, leaving marginX/2 on each
					// side. y is measured down from the grid height vector2.y, so row 0 sits at
					// the top.
					actor.setPosition(
							unitWidth + (cellWidth - actor.getWidth()) / 2,
							vector2.y - usedHeight - unitHeight + (unitHeight - actor.getHeight()) / 2);
					unitWidth += cellWidth;
					index++;
				}
				usedHeight += unitHeight;
			}
		}
		// The inner group takes the measured size so the pane can scroll over the whole grid.
		group.setSize(vector2.x, vector2.y);
		scrollPan.setWidget(group);
	}

	/**
	 * Sets the same width and height on the pane and on this group. super.setSize bypasses this
	 * class's setSize override and so skips update.
	 */
	public GridLayout(int col, float width, float height) {
		scrollPan.setScrollingDisabled(true, false);
		scrollPan.setFadeScrollBars(false);
		this.col = col;
		 this.addActor(scrollPan);
		scrollPan.setSize(width, height);
		 super.setSize(width, height);
	}

	public void setStyle(ScrollPane.ScrollPaneStyle style) {
		this.style = style;
		scrollPan.setStyle(style);
	}

	public void add(Actor actor) {
		group.addActor(actor);
	}

	/**
	 * Replaces only the reference. The new pane is not added to this group, and the next update
	 * sets the inner group as its widget.
	 */
	public void setPane(ScrollPane scrollPan) {
		this.scrollPan = scrollPan;
	}

	/**
	 * Cached child array of the inner group. It is null until update or remove(int) assigns it,
	 * and getGroupSize synchronizes on it, so it must be set before that method runs.
	 */
	private Array<Actor> children;

	public void clearLayout() {
		group.clear();
	}

	/**
	 * Width is the widest row and height is the sum of row heights, with each cell padded by
	 * marginX and marginY. Height is raised to at least the pane height, or to 93.5% of it when
	 * the style has a background. For example, rows 100 and 120 tall with a 400-high pane and no
	 * background give a height of 400.
	 */
	public Vector2 getGroupSize(Vector2 vector, int row) {
		float height = 0;
		float slideWidth = 0;
		int index = 0;
		synchronized (children) {
			for (int i = 0; i < row; i++) {
				float unitHeight = 0;
				float unitWidth = 0;
				int min = Math.min(children.size - col * i, col);
				for (int j = 0; j < min; j++) {
					unitHeight = Math.max(
							children.get(index).getHeight() + marginY,
							unitHeight);
					unitWidth += children.get(index).getWidth() + marginX;
					index++;
				}
				slideWidth = Math.max(unitWidth, slideWidth);

				height += unitHeight;
			}
		}
		if (style != null && style.background != null){
			return vector.set(slideWidth,
					Math.max(height, scrollPan.getHeight() * 0.935f));
		}else{
			return vector.set(slideWidth,
					Math.max(height, scrollPan.getHeight()));
		}
	}

	public Array<Actor> getItems() {
		return group.getChildren();
	}

	public ScrollPane getPane() {
		return scrollPan;
	}

	public void notifyDataSetChanged() {
		update();
	}

	/**
	 * An index out of range, or an actor the inner group fails to remove, gives null.
	 */
	public Actor remove(int index) {
		children = group.getChildren();
		synchronized (children) {
			if (index > -1 && index < children.size) {
				Actor actor = children.get(index);
				if (remove(actor)) {
					return actor;
				}
			}
			return null;
		}
	}

	public boolean remove(Actor actor) {
		return group.removeActor(actor);
	}

	public void setMargin(float x, float y) {
		setMarginX(x);
		setMarginY(y);
	}

	public void setMarginY(float marginY) {
		this.marginY = marginY;
	}

	public void setMarginX(float marginX) {
		this.marginX = marginX;
	}

	public void setUpdateimmediately(boolean updateimmediately) {
		this.updateimmediately = updateimmediately;
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		update();
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		update();
	}

	/**
	 * Both sizes are set through super so update runs once rather than once per dimension.
	 */
	@Override
	public void setSize(float width, float height) {
		super.setWidth(width);
		super.setHeight(height);
		update();
	}

}
