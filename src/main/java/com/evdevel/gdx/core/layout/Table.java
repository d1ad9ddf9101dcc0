/*
 * A scene2d Table whose add() fixes each cell to the actor's current width and height, so a child
 * bigger than the table keeps its own size; superAdd() gives the stock layout instead. The
 * Drawable-taking constructors set a background and size the table to its preferred size through
 * init(). drawChildren() repeats the group drawing loop and, when a culling rectangle was given to
 * setCullingArea(), skips visible children that lie wholly outside it. The rectangle is kept in
 * this class so drawChildren() can read it.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.esotericsoftware.tablelayout.Cell;

/**
 * 能够装载比自己大的widget，add时单元格大小取widget自身的大小
 */
public class Table extends com.badlogic.gdx.scenes.scene2d.ui.Table {
	/**
	 * Same reference passed to setCullingArea(); null means every visible child is drawn. It is
	 * compared against child positions, so it is in the table's local coordinates.
	 */
	private Rectangle cullingArea;

	public Table() {
		super();
	}

	public Table(float width, float height) {
		this();
		// Size is applied after the default construction, so the table starts at exactly width by
		// height.
		setSize(width, height);
	}

	public Table(NinePatch ninePatch) {
		super();
		init(new NinePatchDrawable(ninePatch));
	}

	public Table(Skin skin) {
		super(skin);
	}

	public Table(Sprite mSprite) {
		super();
		init(new SpriteDrawable(mSprite));
	}

	public Table(TextureRegion texture) {
		super();
		init(new TextureRegionDrawable(texture));
	}

	public Table(Drawable backgroud) {
		super();
		init(backgroud);
	}

	@Override
	public Cell<?> add(Actor actor) {
		// The cell takes the actor's size at add time and keeps it if the actor is later resized.
		// Example: a 300x200 actor added to a 100x100 table gets a 300x200 cell.
		return super.add(actor).width(actor.getWidth())
				.height(actor.getHeight());
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// The table's alpha is folded in once, and that product is passed to every child.
		parentAlpha *= getColor().a;
		SnapshotArray<Actor> children = getChildren();
		// begin() hands out a snapshot, so children added or removed while drawing do not disturb
		// this loop; it must be paired with end() below.
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			// Draw children only if inside culling area.
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			if (isTransform()) {
				int n = children.size;
				for (int i = 0; i < n; i++) {
					Actor child = actors[i];
					if (child == null)
						continue;
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					// The overlap test includes the edges. With a cull range of 0 to 100, a child
					// at x=100 is still drawn because cx <= cullRight.
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom)
						child.draw(batch, parentAlpha);
				}
				// Sends the pending sprites while the group's transform is still applied to the
				// batch.
				batch.flush();
			} else {
				// No transform for this group, offset each child.
				float offsetX = getX(), offsetY = getY();
				// The table's own position is zeroed while children are drawn, then restored at
				// the end of this branch.
				setX(0);
				setY(0);
				int n = children.size;
				for (int i = 0; i < n; i++) {
					Actor child = actors[i];
					if (child == null)
						continue;
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom) {
						// Children are shifted into the parent's space for this draw only.
						// Example: table at (50,20), child at (10,5) draws at (60,25) and is then
						// put back to (10,5).
						child.setX(cx + offsetX);
						child.setY(cy + offsetY);
						child.draw(batch, parentAlpha);
						child.setX(cx);
						child.setY(cy);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			if (isTransform()) {
				int n = children.size;
				for (int i = 0; i < n; i++) {
					Actor child = actors[i];
					if (child == null)
						continue;
					if (!child.isVisible())
						continue;
					child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				// No transform for this group, offset each child.
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				int n = children.size;
				for (int i = 0; i < n; i++) {
					Actor child = actors[i];
					if (child == null)
						continue;
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					child.setX(cx + offsetX);
					child.setY(cy + offsetY);
					child.draw(batch, parentAlpha);
					child.setX(cx);
					child.setY(cy);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		// Releases the snapshot taken by begin().
		children.end();
	}

	public void init(Drawable backgroud) {
		setBackground(backgroud);
		// The preferred size is read after the background is set, so the background's size counts
		// toward it.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	@Override
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		// Kept in both places: the superclass gets the value, and drawChildren() reads this copy.
		this.cullingArea = cullingArea;
	}

	/**
	 * Plain superclass add, with no width or height forced on the cell.
	 */
	public Cell<?> superAdd(Actor actor) {
		return super.add(actor);
	}

}
