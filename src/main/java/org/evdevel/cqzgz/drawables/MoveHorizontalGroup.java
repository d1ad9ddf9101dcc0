/*
 * Lays actors out in a horizontal row inside a 900-wide group aligned to the left or right edge,
 * animating neighbours aside when an actor is inserted or removed. Children are drawn through a
 * scissor clip that covers the group's width and the row height h, so actors slid past either edge
 * disappear. start() recomputes the row size, snaps every child just outside the clip and eases it
 * into place; end() eases the children back out, and toggle() alternates between the two using
 * isShow. Inserts add to the running w and h, while start and end rebuild both from the current
 * children.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.evdevel.gdx.core.layout.Group;

/**
 * 水平方向上动态组
 * 
 */
public class MoveHorizontalGroup extends Group {
	/**
	 * Each group's running width and height. w is the total child width plus one margin per child.
	 */
	public float w, h;

	/**
	 * 停靠方向
	 */
	public enum Dir {
		LEFT, RIGHT
	}

	protected boolean isShow;
	/**
	 * 默认左对齐
	 */
	protected Dir gravity = Dir.LEFT;
	/**
	 * 水平方向上间隔距离
	 */
	protected float margin = 5;

	/**
	 * Clip area in local coordinates, from x 0 to the group width and from y 0 to h; it is
	 * converted into scissorBounds on each draw.
	 */
	private final Rectangle widgetAreaBounds = new Rectangle(); // 边框属性
	private final Rectangle scissorBounds = new Rectangle();

	/**
	 * Duration in seconds of the slides in add(Actor, Dir), remove, start and end; add(Actor, int)
	 * uses a fixed 0.3 s instead.
	 */
	public float speed = 1f;
	private Interpolation interpolation = new Interpolation.ElasticOut(9, 15);

	public MoveHorizontalGroup() {
		setWidth(900);
		// Touches go to the children, never to the group itself.
		setTouchable(Touchable.childrenOnly);
	}

	/**
	 * 把Actor 添加到指定位置
	 * 
	 * @param actor
	 *            添加的Actor
	 * @param index
	 *            指定的位置，从左到右依次排列
	 */
	public void add(Actor actor, int index) {
		// w gains one margin per added actor, and the clip height follows the tallest actor seen
		// so far.
		w += actor.getWidth() + margin;
		h = Math.max(h, actor.getHeight());
		widgetAreaBounds.set(0, 0, getWidth(), h);
		if (gravity == Dir.LEFT) {
			float w=actor.getWidth();
			// Children from index on slide right by the new actor's width, which leaves a gap at x,
			// the sum of the widths and margins of those before it.
			for (int i = index; i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(w + margin, 0, .3f, Interpolation.circleOut));
			}
			int x = 0;
			// x sums the children before index, plus one margin each. With widths 40 and 60,
			// margin 5 and index 2, x = 45 + 65 = 110.
			for (int i = 0; i < index && i < getChildren().size; i++) {
				x += getChildren().get(i).getWidth() + margin;
			}
			// Alpha starts at 0 so the actor fades in over 0.5 s at its final spot while the
			// others are still sliding.
			actor.getColor().a=0;
			actor.addAction(Actions.delay(0, Actions.alpha(1, .5f, Interpolation.circleOut)));
			addActorAt(index, actor);
			actor.setPosition(x, 0);
		} else if (gravity == Dir.RIGHT) {
			float w=actor.getWidth();
			// With RIGHT gravity the row grows leftward: children before index shift left to make
			// room, and those from index onward stay put.
			for (int i = 0; i < index && i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(-w- margin, 0, .3f, Interpolation.circleOut));
			}
			actor.getColor().a=0;
			actor.addAction(Actions.delay(0, Actions.alpha(1, .5f, Interpolation.circleOut)));
			int x = 0;
			for (int i = index; i < getChildren().size; i++) {
				x += getChildren().get(i).getWidth() + margin;
			}
			addActorAt(index, actor);
			// x is the width already taken to the right of the slot. In a 900-wide group, a
			// 50-wide actor with one 40-wide child after it lands at 900 - 50 - 45 = 805.
			actor.setPosition(getWidth() - w - x, 0);
		}
	}

	/**
	 * 同级间调整图标位置
	 * 
	 * @param actor
	 *            要添加的actor
	 * @param dir
	 *            该actor此刻的gravity
	 */
	public void add(Actor actor, Dir dir) {
		w += actor.getWidth() + margin;
		h = Math.max(h, actor.getHeight());
		widgetAreaBounds.set(0, 0, getWidth(), h);
		// dir picks which end of the row receives the actor. Only the two cases where dir matches
		// gravity animate the existing children.
		if (gravity == Dir.LEFT && dir == Dir.LEFT) {
			// 往左伸缩的组一次添加后移
			float w = actor.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(w + margin, 0, speed, Interpolation.circleOut));
			}
			// Inserted first in the child list, so the child order keeps matching the
			// left-to-right order.
			addActorAt(0, actor);
			actor.setPosition(0, 0);
		} else if (gravity == Dir.LEFT && dir == Dir.RIGHT) {
			// 往右伸缩的组一次添加后移
			addActor(actor);
			// w already counts this actor, so the row before it ends at w minus its width.
			actor.setPosition(w - actor.getWidth(), 0);
		} else if (gravity == Dir.RIGHT && dir == Dir.LEFT) {
			addActorAt(0, actor);
			// Places the actor left of the whole row: width minus total w, which already counts
			// this actor and its margin.
			actor.setPosition(getWidth() - w, 0);
		} else if (gravity == Dir.RIGHT && dir == Dir.RIGHT) {
			
			float w = actor.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				getChildren().get(i).addAction(Actions.moveBy(-w- margin, 0, speed, Interpolation.circleOut));
			}
			addActor(actor);
			actor.getColor().a=0;
			// The fade waits speed seconds, until the others have finished moving.
			actor.addAction(Actions.delay(speed, Actions.alpha(1, .5f, Interpolation.circleOut)));
			// The local w shadows the field here, so the actor sits flush with the right edge: 900
			// - 50 = 850 for a 50-wide actor at the default width.
			actor.setPosition(getWidth() - w, 0);
		}
	}

	@Override
	public void addActor(Actor actor) {
		// The height only grows to the tallest child ever added; removing actors never shrinks it.
		setHeight(Math.max(actor.getHeight(), getHeight()));
		super.addActor(actor);
	}

	@Override
	public void addActorAt(int index, Actor actor) {
		setHeight(Math.max(actor.getHeight(), getHeight()));
		super.addActorAt(index, actor);
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		Stage stage = getStage();
		// Maps the local clip into screen scissor space. When pushScissors reports an empty area,
		// for example while h is 0, no child is drawn.
		stage.calculateScissors(widgetAreaBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			ScissorStack.popScissors();
		}
	}

	/**
	 * 折叠状态
	 */
	public void end() {
		isShow = false;
		// Starting at -margin counts margins only between children: widths 40 and 60 with margin 5
		// give w = -5 + 45 + 65 = 105.
		w = -margin;
		h = 0;
		for (int i = 0; i < getChildren().size; i++) {
			w += margin + getChildren().get(i).getWidth();
			h = Math.max(h, getChildren().get(i).getHeight());
		}
		if (gravity == Dir.LEFT) {
			float wei = 0;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
				// Each child moves to its laid-out x minus the whole row width, which ends the row
				// fully left of x 0 and outside the clip.
				actor.addAction(Actions.moveTo(wei - w, 0, speed, interpolation));
				wei += actor.getWidth() + margin;
			}
		} else {
			float wei = getWidth() - w;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
				// Mirror of the LEFT case: the row ends shifted right by w, past the group's right
				// edge.
				actor.addAction(Actions.moveTo(wei + w, 0, speed, interpolation));
				wei += actor.getWidth() + margin;
			}
		}
	}

	public Dir getGravity() {
		return gravity;
	}

	public float getMargin() {
		return margin;
	}

	/**
	 * 从组中删除指定位置的actor
	 * 
	 * @param idx
	 *            要删除的位置
	 */
	public void remove(int idx) {
		// Removal changes neither w nor h; start or end recompute them from the remaining
		// children.
		if (gravity == Dir.LEFT) {
			// The children after idx slide left to close the gap; an index of -1 from
			// remove(Actor) throws.
			Actor a = this.getChildren().get(idx);
			float w = a.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				if (i > idx) {
					getChildren().get(i).addAction(Actions.moveBy(-w - margin, 0, speed, Interpolation.circleOut));
				}
			}
			removeActor(a);
		} else {
			Actor a = this.getChildren().get(idx);
			float w = a.getWidth();
			for (int i = 0; i < getChildren().size; i++) {
				// With RIGHT gravity the children left of idx slide right to fill the gap.
				if (i < idx) {
					getChildren().get(i).addAction(Actions.moveBy(w + margin, 0, speed, Interpolation.circleOut));
				}
			}
			removeActor(a);
		}
	}

	/**
	 * 删除指定actor
	 * 
	 * @param actor
	 *            要删除的actor
	 */
	public void remove(Actor actor) {
		remove(getChildren().indexOf(actor, true));
	}

	/**
	 * 调整对齐方式(Dir.LEFT,靠左对齐 Dir.RIGHT,靠右对齐)
	 * 
	 * @param gravity
	 */
	public void setGravity(Dir gravity) {
		this.gravity = gravity;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	/**
	 * 展开状态
	 */
	public void start() {
		isShow = true;
		w = -margin;
		h = 0;
		for (int i = 0; i < getChildren().size; i++) {
			w += margin + getChildren().get(i).getWidth();
			h = Math.max(h, getChildren().get(i).getHeight());
		}
		widgetAreaBounds.set(0, 0, getWidth(), h);
		if (gravity == Dir.LEFT) {
			float wei = 0;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
				// Each child is snapped to its hidden spot left of the clip, then eased to its
				// laid-out x over speed seconds.
				actor.setPosition(wei - w, 0);
				actor.addAction(Actions.moveTo(wei, 0, speed, interpolation));
				wei += actor.getWidth() + margin;
			}
		} else {
			// With RIGHT gravity the row starts at width - w, so its last child ends exactly at
			// the right edge.
			float wei = getWidth() - w;
			for (int i = 0; i < getChildren().size; i++) {
				Actor actor = getChildren().get(i);
				actor.setPosition(wei + w, 0);

				actor.addAction(Actions.moveTo(wei, 0, speed, interpolation));
				wei += actor.getWidth() + margin;
			}
		}
	}

	/**
	 * Returns the state after the call: true once start has run, false once end has.
	 */
	public boolean toggle() {
		if (isShow)
			end();
		else
			start();
		return isShow;
	}
}
