/*
 * Shows a page selector: two arrow buttons around a "current/total" label, built from a
 * FanyeGroupStyle. Every constructor passes a style to init, which checks it, stores the counts
 * and builds the actors. Both arrow groups share one click listener. It tells them apart by actor
 * name, moves currNum one step while never going below 1 or above zongNum, rewrites the label and
 * then notifies the optional FanYeInterface. The setters change the counts and label directly and
 * fire no callback. They rely on init having created currlabel.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**
 * 翻页控件
 */
public class FanYeGroup extends Table {
	// 当前页数
	int currNum;
	// 总页数
	int zongNum;
	/**
	 * Every method here writes it as currNum + "/" + zongNum, e.g. "2/7".
	 */
	Label currlabel;
	// 翻页回调接口
	FanYeInterface fanYeInterface;

	/**
	 * setStyle only replaces this reference; the actors built in init keep the drawables they were
	 * given then.
	 */
	FanyeGroupStyle style;
	/**
	 * 翻页控件的点击监听器
	 */
	SingleClickListener listener = new SingleClickListener(true) {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// The actor checked is the one the listener is attached to, so only the group named
			// "right" pages forward and any other name pages back. Example: at 3/5 a right click
			// gives 4/5 and calls fanyeright; at 5/5 it changes nothing and fires no callback.
			if (event.getListenerActor().getName().equals("right")) {
				if (currNum < zongNum) {
					currNum++;
					currlabel.setText(currNum + "/" + zongNum);
					// The callback runs only after the page has actually changed and the label
					// shows the new value.
					if (fanYeInterface != null) {
						fanYeInterface.fanyeright();
					}
				}
			} else {
				if (currNum > 1) {
					currNum--;
					currlabel.setText(currNum + "/" + zongNum);
					if (fanYeInterface != null) {
						fanYeInterface.fanyeleft();
					}
				}
			}
		};
	};

	/**
	 * 
	 * @param currNum
	 *            第几页
	 * @param maxNum
	 *            总页数
	 * @param skin
	 */
	public FanYeGroup(int currNum, int maxNum, Skin skin) {
		init(currNum, maxNum, skin.get(FanyeGroupStyle.class));
	}

	/**
	 * 
	 * @param currNum
	 *            第几页
	 * @param maxNum
	 *            总页数
	 * @param skin
	 * @param styleName
	 */
	public FanYeGroup(int currNum, int maxNum, Skin skin, String styleName) {
		init(currNum, maxNum, skin.get(styleName, FanyeGroupStyle.class));
	}

	/**
	 * 
	 * @param currNum
	 *            第几页
	 * @param maxNum
	 *            总页数
	 * @param style
	 */
	public FanYeGroup(int currNum, int maxNum, FanyeGroupStyle style) {
		init(currNum, maxNum, style);
	}

	public int getCurrNum() {
		return currNum;
	}

	/**
	 * 点击左右回调的接口
	 */
	public interface FanYeInterface {
		void fanyeright();

		void fanyeleft();
	}

	/**
	 * Must run before any setter, since they write to currlabel, which is created here. A currNum
	 * equal to maxNum is accepted; only a larger one throws.
	 */
	public void init(int currNum, int maxNum, FanyeGroupStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		if (currNum > maxNum)
			throw new IllegalArgumentException("目前页数不能大于最大页数");
		this.style = style;
		this.currNum = currNum;
		zongNum = maxNum;
		// A size set beforehand is kept; otherwise a 320x50 default gives the centering at the end
		// an area to work in.
		if (getWidth() == 0)
			setSize(320, 50);
		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		group.setMargin(25);
		// Both sides use the same arrow drawable; the left one is flipped by rotating its group,
		// not the image.
		Image left = new Image(style.jiantou);
		left.setSize(40, 60);
		// Wrapping each image in a named Group gives the listener a name to check and a centred
		// origin to rotate about.
		Group leftGroup = new Group();
		leftGroup.setSize(left.getWidth(), left.getHeight());
		leftGroup.setOrigin(leftGroup.getWidth() / 2, leftGroup.getHeight() / 2);
		leftGroup.addActor(left);
		leftGroup.setName("left");
		leftGroup.addListener(listener);

		Image right = new Image(style.jiantou);
		right.setSize(40, 60);
		Group rightGroup = new Group();
		rightGroup.setSize(right.getWidth(), right.getHeight());
		rightGroup.setOrigin(right.getWidth() / 2, right.getHeight() / 2);
		rightGroup.addActor(right);
		// The rotation turns about the centre origin set above, so the flipped left arrow stays in
		// its slot.
		leftGroup.setRotation(180);
		rightGroup.setName("right");
		rightGroup.addListener(listener);

		// The middle frame is 120x40; the label is as wide as the frame and centred in it both
		// ways.
		Table fanyekuang = new Table(style.middleBackGroup);
		fanyekuang.setSize(120, 40);
		currlabel = new Label(currNum + "/" + maxNum, SkinFactory
				.getSkinFactory().getSkin());
		currlabel.setWidth(120);
		currlabel.setAlignment(Align.center);
		currlabel.setPosition((fanyekuang.getWidth() - currlabel.getWidth()) / 2,
				(fanyekuang.getHeight() - currlabel.getHeight()) / 2);
		fanyekuang.addActor(currlabel);
		group.addActor(leftGroup);
		group.addActor(fanyekuang);
		group.addActor(rightGroup);
		// Uses the LinearGroup's size after all three children are added, so the whole row is
		// centred in this table.
		group.setPosition((getWidth() - group.getWidth()) / 2,
				(getHeight() - group.getHeight()) / 2);
		addActor(group);

	}

	/**
	 * 设置当前页数
	 * 
	 * @param currNum
	 */
	public void setCurrNum(int currNum) {
		// Stored as given, without the 1..zongNum limit that clicks keep, and no callback is
		// fired.
		this.currNum = currNum;
		currlabel.setText(this.currNum + "/" + zongNum);
	}

	/**
	 * 设置接口回调
	 * 
	 * @param fanYeInterface
	 */
	public void setFanYeInterface(FanYeInterface fanYeInterface) {
		this.fanYeInterface = fanYeInterface;
	}

	/**
	 * 设置当前第几页，总页数是多少
	 * 
	 * @param currNum
	 *            第几页
	 * @param zongNum
	 *            总页数
	 */
	public void setNum(int currNum, int zongNum) {
		// Both counts are replaced before the single label rewrite, so the label never shows a
		// mixed old/new pair.
		this.zongNum = zongNum;
		this.currNum = currNum;
		currlabel.setText(this.currNum + "/" + this.zongNum);
	}

	public void setStyle(FanyeGroupStyle style) {
		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");
		this.style = style;
	}

	/**
	 * 设置总页数
	 * 
	 * @param zongNum
	 */
	public void setZongNum(int zongNum) {
		this.zongNum = zongNum;
		currlabel.setText(currNum + "/" + this.zongNum);
	}

	public static class FanyeGroupStyle {
		/**
		 * 中间的背景框
		 */
		public Drawable middleBackGroup;
		public Drawable jiantou;

		public FanyeGroupStyle() {

		}

		public FanyeGroupStyle(Drawable middleBackGroup, Drawable jiantou) {
			this.middleBackGroup = middleBackGroup;
			this.jiantou = jiantou;
		}
	}
}
