/*
 * Builds a panel that slides along x when its arrow button is clicked. It holds a ListView that
 * fills all but 50 units of its height and an optional title image. Drawables come from a
 * MoveGroupStyle, given directly or looked up in a Skin by class or by name. The panel keeps its
 * size in the fields w and h: setWidth and setHight only store them, and create() reads them when
 * the constructor runs. On each frame, draw places the arrow beside the edge named by direction
 * and draws it before the panel itself.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ListView;

import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**
 * 可半隐藏的面板
 * 
 */
public class MoveGroup extends Table {
	/**
	 * 面板伸缩方向
	 */
	public static final int LEFT = 0;// 往左伸缩
	public static final int RIGHT = 1;// 往右伸缩
	public static final int TOP = 2; // 往上
	public static final int BOTTOM = 3;// 往下

	private float w, h;
	/**
	 * Starts false, so the first arrow click slides the panel to -width and sets this to true.
	 */
	private boolean isShow;
	private int direction = LEFT;// 默认左右伸缩
	private Drawable backGround, titleBackGround, title;
	private ListView listView;
	/**
	 * Elastic easing shared by both slide directions.
	 */
	private Interpolation interpolation = new Interpolation.ElasticOut(9, 15);
	private ImageButton jiantou;

	public MoveGroup(ImageButton jiantou, Skin skin) {
		this(jiantou, skin.get(MoveGroupStyle.class));
	}

	public MoveGroup(ImageButton jiantou, Skin skin, String styleName) {
		this(jiantou, skin.get(styleName, MoveGroupStyle.class));
	}

	public MoveGroup(ImageButton jiantou, MoveGroupStyle style) {
		this.jiantou = jiantou;
		backGround = style.background;
		titleBackGround = style.titleBackground;
		title = style.title;
		create();
	}

	private void create() {
		setSize(w, h);
		if (backGround != null)
			setBackground(backGround);
		// The list is centred in the panel, so with a height of h - 50 it leaves 25 above and 25
		// below.
		listView = new ListView(w, h - 50);
		listView.setPosition((getWidth() - listView.getWidth()) / 2, (getHeight() - listView.getHeight()) / 2);
		addActor(listView);
		
		if (title != null) {
			Image tImage = new Image(title);
			Table t = new Table();
			// The title is attached only when it also has a background; a title without one builds
			// its table but never adds it.
			if(titleBackGround!=null){
				t.setBackground(titleBackGround);
				t.add(tImage);
				// Setting y to the height minus half the table's height centres the title on the
				// panel's top edge.
				t.setPosition((getWidth()-t.getWidth())/2, getHeight()-t.getHeight()/2);
				addActor(t);
			}
		}
		jiantou.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Shown moves back to x 0 and hidden moves to -width. Each click turns the arrow 180
				// degrees the other way.
				if (isShow) {
					// The move is always horizontal with y fixed at 0, whatever direction is set.
					addAction(Actions.moveTo(0, 0, 1f, interpolation));
					jiantou.rotate(180f);
					isShow = false;
				} else {
					addAction(Actions.moveTo(-getWidth(), 0, 1f, interpolation));
					jiantou.rotate(-180f);
					isShow = true;
				}

			}
		});
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		switch (direction) {
		case LEFT:
			// The arrow is laid out and drawn before the panel on every frame, in the panel's parent
			// space, so it tracks the panel as it moves. For LEFT it sits just past the right edge.
			jiantou.setPosition(getX() + getWidth(), getY() + (getHeight() - jiantou.getHeight()) / 2);
			jiantou.draw(batch, delta);
			break;
		case RIGHT:
			jiantou.setPosition(getX() - getWidth() - jiantou.getWidth(), getY() + (getHeight() - jiantou.getHeight()) / 2);
			jiantou.draw(batch, delta);

			break;
		case TOP:
			jiantou.setPosition(getX() + (getWidth() - jiantou.getWidth()) / 2, getY() - getHeight() - jiantou.getHeight());
			jiantou.draw(batch, delta);

			break;
		case BOTTOM:
			jiantou.setPosition(getX() + (getWidth() - jiantou.getWidth()) / 2, getY() + getHeight());
			jiantou.draw(batch, delta);

			break;

		// Any other direction value draws no arrow, only the panel.
		default:
			break;
		}
		// Drawn after the arrow, so the panel covers the arrow wherever the two overlap.
		super.draw(batch, delta);
	}

	public ListView getListView() {
		return listView;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setHight(float h) {
		this.h = h;
	}

	/**
	 * Overrides the actor's width setter to record w only; the actor's own width is not changed
	 * here.
	 */
	@Override
	public void setWidth(float w) {
		this.w = w;
	}

	/**
	 * Holds drawable references only; the copy constructor shares the same three drawables rather
	 * than copying them.
	 */
	static public class MoveGroupStyle {

		/**
		 * 标题
		 */
		public Drawable title, titleBackground;
		/**
		 * 背景
		 */
		public Drawable background;

		public MoveGroupStyle() {
		}

		public MoveGroupStyle(Drawable title, Drawable titleBackground, Drawable background) {
			this.title = title;
			this.titleBackground = titleBackground;
			this.background = background;
		}

		public MoveGroupStyle(MoveGroupStyle style) {
			this.title = style.title;
			this.titleBackground = style.titleBackground;
			this.background = style.background;
		}
	}
}
