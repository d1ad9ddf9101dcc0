/*
 * Draws a scrolling battlefield: three parallax layers tiled through a ParallaxCamera around the
 * group's children, which are sorted by Y so lower actors are drawn on top. Sizes scale by scY =
 * SCREEN_HEIGHT / 500 with scX equal to it, so the 2215-unit-wide world is 2215 * scX wide. As an
 * InputProcessor, drags pan the camera and the camera is clamped to the world edges on each draw.
 * Coordinates are shifted by half the screen, which DropBlood undoes in its getters.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.TreeSet;

import org.evdevel.cqzgz.cameras.ParallaxCamera;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 背景 攻击面板
 */
public class Battleground extends Group implements InputProcessor {
	private ParallaxCamera camera;

	TextureAtlas.AtlasRegion farRegions[] = new TextureAtlas.AtlasRegion[3];
	TextureAtlas.AtlasRegion groundRegions[] = new TextureAtlas.AtlasRegion[5];
	TextureAtlas.AtlasRegion nearRegions[] = new TextureAtlas.AtlasRegion[3];
	

	private final Vector3 curr = new Vector3();
	private final Vector3 last = new Vector3(-1, -1, -1);
	private final Vector3 delta = new Vector3();
	private TreeSet<Integer> pointers;
	
	/**
	 * If SCREEN_HEIGHT were 1000, scY and scX would be 2 and the world 4430 wide.
	 */
	private float scY,scX;

	public Battleground(float width, float height) {

		camera = new ParallaxCamera(width, height);
		pointers = new TreeSet<Integer>();

		// 计算缩放比例
		scY = Constant.SCREEN_HEIGHT * 1f / 500;
		scX = scY;
		
		// Starts the camera centred on the world, using the same half-screen shift as the draw
		// code.
		camera.position.x = (2215 * scX / 2)
				- Constant.SCREEN_WIDTH / 2;
		
		for (int i = 0; i < farRegions.length; i++)
			farRegions[i] =(TextureAtlas.AtlasRegion) SkinFactory.getSkinFactory().getDrawable("y" + (i + 1) , TextureRegion.class);

		for (int i = 0; i < groundRegions.length; i++)
			groundRegions[i] =(TextureAtlas.AtlasRegion) SkinFactory.getSkinFactory().getDrawable("z" + (i + 1) , TextureRegion.class);

		for (int i = 0; i < nearRegions.length; i++)
			nearRegions[i] =(TextureAtlas.AtlasRegion) SkinFactory.getSkinFactory().getDrawable("j" + (i + 1) , TextureRegion.class);

	}

	/**
	 * scY做缩放
	 */
	@Override
	public void addActor(Actor actor) {
		// The scale is multiplied into the actor's own scale, so an actor already at 0.5 ends up
		// at 0.5 * scX.
		actor.setScale(actor.getScaleX() * scX, actor.getScaleY() * scY);
		super.addActor(actor);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		/**
		 * 控制不滚动出边界
		 */
		if (camera.position.x < camera.viewportWidth / 2 - Constant.SCREEN_WIDTH / 2)
			camera.position.x = (int) (camera.viewportWidth / 2) - Constant.SCREEN_WIDTH / 2;
		// Clamps the camera so its view stays between 0 and 2215 * scX after the half-screen
		// shift.
		if (camera.position.x > scX * 2215 - camera.viewportWidth / 2 - Constant.SCREEN_WIDTH / 2)
			camera.position.x = scX * 2215 - (int) (camera.viewportWidth / 2) - Constant.SCREEN_WIDTH / 2;
		/**
		 * 画背景动作，参数（背景数量，内容，滚动比例x，y）
		 */
		drawBackgroud(batch, 3, farRegions, 0.2f, 0);
		// Children are drawn after the ground layer, so they use its projection with parallax
		// factor 1 and scroll with the ground.
		drawBackgroud(batch, 5, groundRegions, 1, 0);
		super.draw(batch, parentAlpha);
		// The near layer, moving 2.5 times faster, is drawn over the children, except on map
		// "b02".
		if(!Singleton.getIntance().map.equals("b02"))
		drawBackgroud(batch, 10, nearRegions, 2.5f, 0);

	}

	/**
	 * 滚动背景计算算法
	 * @param num
	 * @param drawables
	 * @param px
	 * @param py
	 */
	public void drawBackgroud(SpriteBatch batch, int num, TextureAtlas.AtlasRegion[] drawables, float px, float py) {
		// Each layer gets its own parallax matrix, and the batch keeps the last one set after the
		// call.
		batch.setProjectionMatrix(camera.calculateParallaxMatrix(px, py));
		for (int i = 0; i < num; i++) {
			float w = 0;
			// num tiles cycle through the region array, so 10 tiles over 3 regions repeat them in
			// order.
			TextureAtlas.AtlasRegion t = drawables[(i % drawables.length)];
			if (t == null)
				continue;
			// (纹理排列错误显示 - 正常 Margin)；
			float x = (i) * (t.getRegionWidth() * scX) + (t.offsetX - i) * scX - Constant.SCREEN_WIDTH / 2;
			float y = t.offsetY * scY - Constant.SCREEN_HEIGHT / 2;
			w = t.getRegionWidth() * scX;
			batch.draw(t, x , y, w, t.getRegionHeight() * scY);
		}
	}
	
	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		float alpha = getColor().a * parentAlpha;

		// 按Y坐标从大到小排序，Y越小越后绘制
		SnapshotArray<Actor> children = getChildren();
		// Sorts the children in place by Y, largest first, using getOrderY for Orderable actors,
		// so actors lower on screen are drawn last and appear in front; this rewrites the real
		// child order each frame.
		for (int i = 0; i < children.size; i++) {
			for (int ii = i + 1; ii < children.size; ii++) {
				Actor a = children.items[i];
				Actor b = children.items[ii];
				float ay = a instanceof Orderable ? ((Orderable) a).getOrderY() : a.getY();
				float by = b instanceof Orderable ? ((Orderable) b).getOrderY() : b.getY();
				if (ay < by) {
					a = children.items[i];
					children.items[i] = children.items[ii];
					children.items[ii] = a;
				}
			}
		}

		// From here drawing follows the usual Group steps: cull against cullingArea when set, and
		// with no transform add the group's position to each child while drawing, then restore it.
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft && cy + child.getHeight() >= cullBottom)
						child.draw(batch, alpha);
				}
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft && cy + child.getHeight() >= cullBottom) {
						child.setX(cx + offsetX);
						child.setY(cy + offsetY);
						child.draw(batch, alpha);
						child.setX(cx);
						child.setY(cy);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					child.draw(batch, alpha);
				}
				batch.flush();
			} else {
				// No transform for this group, offset each child.
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;

					float cx = child.getX(), cy = child.getY();
					child.setX(cx + offsetX);
					child.setY(cy + offsetY);
					child.draw(batch, alpha);
					child.setX(cx);
					child.setY(cy);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		children.end();
	}
	
	
	
	

	public float getScX() {
		return scX;
	}

	public float getScY() {
		return scY;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Only the highest pointer id held in the set can pan; any other pointer is ignored while
		// it is down.
		if (pointers.size() > 0 && pointers.last() != pointer) {
			return false;
		}
		pointers.add(pointer);
		camera.unproject(curr.set(screenX, screenY, 0));
		// last at (-1, -1, -1) marks that there is no earlier sample, so the first event of a drag
		// only records a position.
		if (!(last.x == -1 && last.y == -1 && last.z == -1)) {
			camera.unproject(delta.set(last.x, last.y, 0));
			// The shift is the world distance from the current touch to the last one, so the scene
			// follows the finger.
			delta.sub(curr);
			camera.position.add(delta.x , delta.y, 0);
			
		}
		last.set(screenX, screenY, 0);
		// Returns false, so the drag is also passed on to later processors.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Clears the last sample so the next drag does not jump from the old position.
		last.set(-1, -1, -1);
		if (pointers.contains(pointer))
			pointers.remove(pointer);
		return false;
	}
}
