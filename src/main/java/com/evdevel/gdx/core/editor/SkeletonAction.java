/*
 * A scene group that plays a skeletal animation. It keeps its own copy of the animation data and
 * makes one AnimationImage child per bone, and each act hands the elapsed time and the
 * bone-to-image map to that data so it can update the images. Drawing first reorders the children
 * by depth, then draws the visible ones, skipping any outside a culling area if one is set. The
 * other methods forward playback control to the copy or change image names in a bone's display
 * data.
 */
package com.evdevel.gdx.core.editor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.core.layout.Group;

import java.util.HashMap;
import java.util.Map;

/**
 * 骨骼动画
 * 
 *
 */
public class SkeletonAction extends Group {
	private Animations animations;// 动画信息
	private Map<String, AnimationImage> imagesMap = new HashMap<String, AnimationImage>();

	public SkeletonAction(Animations animations) {

		// Later changes made through setDisplayImage, play and the setters go to this copy, not to
		// the argument.
		this.animations = (Animations) animations.clone(); // 拷贝动画数据

		// 生成动画图片
		for (String boneName : animations.bonesMap.keySet()) {
			AnimationImage aImage = new AnimationImage();
			imagesMap.put(boneName, aImage);
			addActor(aImage);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		animations.act(delta, imagesMap);
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {

		// The group's own alpha is folded into every child's alpha.
		parentAlpha *= getColor().a;


		 SnapshotArray<Actor> children = getChildren();
		
		// 按z值从大到小排序
		for(int i=0;i<children.size;i++){
			for(int j=i+1;j<children.size;j++){
				Actor ai = children.get(i);
				Actor aj = children.get(j);
				
				float  iz = ai instanceof AnimationImage ? ((AnimationImage)ai).z:ai.getZIndex();
				float  jz = aj instanceof AnimationImage ? ((AnimationImage)aj).z:aj.getZIndex();
				
				if(iz<jz){
					Actor tmp = children.get(i);
					children.set(i, children.get(j));
					children.set(j, tmp);
				}
			}
		}
		
		// begin returns a snapshot of the child array, which stays stable until the matching end
		// below.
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
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					// Overlap test with inclusive edges: a child is drawn if any part of its box
					// lies inside the culling rectangle.
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom) {
						child.draw(batch, parentAlpha);
					}
				}
				batch.flush();
			} else {
				// Without transform, the group is moved to 0,0 and its position is added to each
				// child's position while that child draws; both are then restored, so children
				// appear offset by the group.
				float offsetX = getX();
				float offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom) {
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
			// No culling, draw all children.
			if (isTransform()) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
						continue;
					child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				// No transform for this group, offset each child.
				float offsetX = getX();
				float offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (child == null || !child.isVisible())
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
		children.end();

	}

	public String getActionName() {
		// Returns null when no animation is current.
		return animations.current !=null? animations.current.name:null;
	}

	/** 获取当前动画帧数 */
	public int getCurrentFrameCount() {
		return animations.current !=null?animations.current.frameSize: 0;
	}

	public int getCurrentFrameIndex(){
		return animations.getCurrentFrameIndex();
	}
	
	public boolean play(String name) {
		return animations.play(name);
	}

	/**
	 * Replaces one image name of a bone in the copy; an unknown bone or an index outside the array
	 * is ignored.
	 */
	public void setDisplayImage(String bone, String res, int index) {
		Bone b = animations.bonesMap.get(bone);
		if (b != null &&

		index > -1 && index < b.displayData.image_names.length) {
			b.displayData.image_names[index] = res;
		}
	}

	
	 /** bone指定的骨骼 res指定图片 */
	public void setDisplayImages(String bone, String... res) {
		// Fills the image slots in order from res: slots beyond res.length become null and extra
		// names are dropped.
		Bone b = animations.bonesMap.get(bone);
		if (b != null) {
			for(int i = 0;i<b.displayData.image_names.length;i++){
				if(i<res.length){
					b.displayData.image_names[i] = res[i];
				}else{
					b.displayData.image_names[i] = null;
				}
			}
		}
	}

	public void setDuration(float duration) {
		animations.setDuration(duration);
	}

	/**
	 * 设置是否循环动画
	 * 
	 * @param isLoop
	 */
	public void setLoop(boolean isLoop) {
		animations.setLoop(isLoop);
	}

	/**
	 * 手动设置帧
	 * 
	 * @param index
	 */
	public void setFrameIndex(int index) {
		animations.setFrameIndex(index);
	}

	public void setListener(Animations.AnimationListener animationListener) {
		animations.setListener(animationListener);
	}
}
