/*
 * Scene2d group whose drawChildren skips children lying wholly outside a stored culling rectangle,
 * tested against each child's bounds in the group's local coordinates. setCullingArea keeps its
 * own copy of the rectangle alongside the base class, and drawing reads that copy. With transform
 * on, children draw in local coordinates and the batch is flushed afterwards. With transform off,
 * the group's position is added to each child's position for the draw and then restored.
 */
package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

public class Group extends com.badlogic.gdx.scenes.scene2d.Group {

	protected Rectangle cullingArea;
	protected void drawChildren (SpriteBatch batch, float parentAlpha) {
		parentAlpha *= getColor().a;
		SnapshotArray<Actor> children = getChildren();
		// begin() returns a snapshot, so children added or removed during drawing do not disturb
		// the loop. end() releases it.
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			// Draw children only if inside culling area.
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor actor = actors[i];
					if (actor == null || !actor.isVisible()) continue;
					float cx = actor.getX(), cy = actor.getY();
					// A child is skipped only when it lies fully outside the area. For example, a
					// child at x -30 with width 20 ends at -10, left of an area starting at 0.
					if (cx > cullRight || cy > cullTop || cx + actor.getWidth() < cullLeft || cy + actor.getHeight() < cullBottom)
						continue;
					actor.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				// The group's position is zeroed while each child carries it as an offset. The
				// child then draws where it would under the group, and both positions are put back
				// afterwards.
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor actor = actors[i];
					if (actor == null || !actor.isVisible()) continue;
					float cx = actor.getX(), cy = actor.getY();
					if (cx > cullRight || cy > cullTop || cx + actor.getWidth() < cullLeft || cy + actor.getHeight() < cullBottom)
						continue;
					actor.setX(cx + offsetX);
					actor.setY(cy + offsetY);
					actor.draw(batch, parentAlpha);
					actor.setX(cx);
					actor.setY(cy);
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			// No culling, draw all children.
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor actor = actors[i];
					if (actor == null || !actor.isVisible()) continue;
					actor.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor actor = actors[i];
					if (actor == null || !actor.isVisible()) continue;
					float cx = actor.getX(), cy = actor.getY();
					actor.setX(cx + offsetX);
					actor.setY(cy + offsetY);
					actor.draw(batch, parentAlpha);
					actor.setX(cx);
					actor.setY(cy);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		children.end();
	}
	
	/**
	 * The rectangle is kept here because drawChildren reads this field rather than the base
	 * class's.
	 */
	public void setCullingArea (Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}
}
