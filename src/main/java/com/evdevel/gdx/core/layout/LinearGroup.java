/*
 * Group that lines its children up in one row or one column, and re-runs that layout whenever a
 * child is added or removed or its width or height is set. The group grows to fit its content but
 * never shrinks below its current size. gravity picks the alignment from the bit values LEFT,
 * RIGHT, TOP, BOTTOM and CENTER. setGravity, setMargin and the offsets take effect only at the
 * next layout. An optional background drawable is painted beneath the children at the group's
 * bounds.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

/**
 * 排列layout
 */
public class LinearGroup extends Group {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/**
	 * Alignment values are bit flags joined with |, so RIGHT | TOP is 12.
	 */
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int BOTTOM = 16;
	/**
	 * CENTER is 1, so CENTER | CENTER is also 1, the default gravity.
	 */
	public static final int CENTER = 1;
	/** 排列方式 */
	private int orientation = HORIZONTAL;
	/** 对齐方式 */
	protected int gravity = CENTER;
	/** actor之间的间隔距离 */
	protected float margin = 5f;
	/** 背景图 */
	private Drawable background;

	/**
	 * An orientation other than HORIZONTAL or VERTICAL makes layout do nothing.
	 */
	public LinearGroup(int orientation) {
		this.orientation = orientation;
	}

	public void layout() {
		switch (orientation) {
		case HORIZONTAL:
			horLayout();
			break;
		case VERTICAL:
			verLayout();
			break;
		}
	}

	/**
	 * 水平布局
	 */
	private void horLayout() {
		Array<Actor> children = getChildren();
		// With no children, sizes and positions are left untouched.
		if (children.size == 0)
			return;
		float width = getWidth();
		float height = getHeight();
		float maxHeight = height;
		// totalWidth starts at offx and adds each visible child's width plus margin; the trailing
		// margin is removed below. With offx 0, margin 5 and widths 40 and 60, the result is 105.
		float totalWidth = offx;
		for (Actor actor : children) {
			if(actor.isVisible()){
				if (actor.getHeight() > maxHeight) {
					maxHeight = actor.getHeight();
				}
				totalWidth += actor.getWidth() + margin;
			}
		}
		totalWidth -= margin;
		// Width and height can only grow: they are raised to fit the content but never lowered.
		width = Math.max(totalWidth, width);
		maxHeight = Math.max(maxHeight, height);
		// The super setters are used because this class's setWidth and setHeight would call layout
		// again.
		super.setWidth(width);
		super.setHeight(maxHeight);
		float offsetX = offx;
		// Hidden children still get positions but do not advance the offset, so each sits at the
		// next visible child's x.
		switch (gravity) {
		case RIGHT:
		// RIGHT alone behaves like RIGHT | BOTTOM.
		case (RIGHT | BOTTOM):// 右下
			// totalWidth already includes offx. With width 200 and totalWidth 105, offsetX is 95
			// and the last child ends at exactly 200.
			offsetX = width - totalWidth;
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY(0);
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		case (RIGHT | CENTER):// 右中
			offsetX = width - totalWidth;
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY((maxHeight - actor.getHeight()) / 2);
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		case (RIGHT | TOP):// 右上
			offsetX = width - totalWidth;
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY(maxHeight - actor.getHeight());
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		case (LEFT | BOTTOM):// 左下
		// Any unlisted value, such as 0, LEFT alone or BOTTOM alone, lines children up from offx
		// at the bottom.
		default:
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY(0);
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}

			break;
		case (LEFT | CENTER):// 左中
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY((maxHeight - actor.getHeight()) / 2);
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		// TOP alone behaves like LEFT | TOP.
		case TOP:
		case (LEFT | TOP):// 左上
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY(maxHeight - actor.getHeight());
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		case (CENTER | TOP):// 上
			// This centres the row: width 200 and totalWidth 105 give offsetX 47.5.
			offsetX = (width - totalWidth) / 2;
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY(maxHeight - actor.getHeight());
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		case (CENTER | BOTTOM):// 下
			offsetX = (width - totalWidth) / 2;
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY(0);
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		case (CENTER | CENTER)://中
			offsetX = (width - totalWidth) / 2;
			for (Actor actor : children) {
				actor.setX(offsetX);
				actor.setY((maxHeight - actor.getHeight()) / 2);
				if(actor.isVisible())
					offsetX += actor.getWidth() + margin;
			}
			break;
		}
	}

	/**
	 * 垂直布局
	 */
	private void verLayout() {
		Array<Actor> children = getChildren();
		if (children.size == 0)
			return;
		float width = getWidth();
		float height = getHeight();
		float maxWidth = width;
		float nochangewidth = width;
		float totalHeight = offy;
		// Unlike the horizontal layout, hidden children count toward size and spacing here.
		for (Actor actor : children) {
			if (actor.getWidth() > maxWidth) {
				maxWidth = actor.getWidth();
			}
			totalHeight += actor.getHeight() + margin;
		}
		totalHeight -= margin;
		width = Math.max(maxWidth, nochangewidth);
		height = Math.max(totalHeight, height);
		super.setWidth(width);
		super.setHeight(height);
		float offsetY = offy;
		switch (gravity) {
		case RIGHT:
		case (RIGHT | BOTTOM):// 右下
			// Children are stacked from the last one upward, so the first child ends up on top.
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX(maxWidth - actor.getWidth());
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case (RIGHT | CENTER):// 右中
			// With height 300 and totalHeight 200, the bottom child starts at 50.
			offsetY = (height - totalHeight) / 2;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX(maxWidth - actor.getWidth());
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case (RIGHT | TOP):// 右上
			// totalHeight includes offy but offsetY does not start from it, so the stack ends offy
			// below the top edge.
			offsetY = height - totalHeight;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX(maxWidth - actor.getWidth());
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case (LEFT | BOTTOM):// 左下
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX(0);
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case (LEFT | CENTER):// 左中
			offsetY = (height - totalHeight) / 2;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX(0);
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case TOP:
		case (LEFT | TOP):// 左上
			offsetY = height - totalHeight;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX(0);
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case (CENTER | TOP):// 上
			offsetY = height - totalHeight;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX((width - actor.getWidth()) / 2);
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case (CENTER | BOTTOM):// 下
			// In the bottom alignments the stack starts at offy, leaving that space under the last
			// child.
			offsetY = offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX((width - actor.getWidth()) / 2);
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		case (CENTER | CENTER)://中
			offsetY = (height - totalHeight) / 2;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX((width - actor.getWidth()) / 2);
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		// Gravity 0 and any unlisted value, such as BOTTOM alone, stack children at the left from
		// offy.
		case (0):
		default:
			offsetY = offy;
			for (int i = children.size - 1; i > -1; i--) {
				Actor actor = children.get(i);
				actor.setX(0);
				actor.setY(offsetY);
				offsetY += actor.getHeight() + margin;
			}
			break;
		}
	}

	@Override
	public boolean removeActor(Actor actor) {
		// Layout runs again only when a child was actually removed.
		if (super.removeActor(actor)) {
			layout();
			return true;
		}
		return false;
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		layout();
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
	}

	/**
	 * No layout runs here; call layout() or change the size or the children to apply the new
	 * gravity.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public float getMargin() {
		return margin;
	}

	
	
	/**
	 * Leading space before the first child in horizontal layouts, counted inside totalWidth; offy
	 * plays the same role vertically.
	 */
	private float offx = 0;
	public void setOffx(float offx) {
		this.offx = offx;
	}

	private float offy = 0;
	public void setOffy(float offy) {
		this.offy = offy;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The background is tinted by the group colour times parentAlpha and is drawn at getX and
		// getY before the children.
		if(background!=null){
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
	
	/**
	 * Adds or removes through the base Group only, so no layout runs; call layout() afterwards to
	 * position the children.
	 */
	public void superAddActor(Actor actor) {
		super.addActor(actor);
	}

	public void superRemoveActor(Actor actor) {
		super.removeActor(actor);
	}
}
