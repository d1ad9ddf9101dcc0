/*
 * Plays skeletal animations read from one exported file. play picks a move by name. Each act call
 * rebuilds the bone pose for the current frame when needed, chains parent transforms, places the
 * images looked up by bone name, then advances the frame clock. Bones are shared mutable objects,
 * reset to their rest pose before each keyframe, so only one pose exists at a time.
 */
package com.evdevel.gdx.core.editor;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 骨架动画类，继承自CloneableObject
 */
public class Animations extends CloneableObject {
	
	/*当前帧索引*/
	private int frameIndex = 0;
	/*动画名称=>动画信息*/
	protected Map<String, Animation> animationMap;
	/*当前动画*/
	protected Animation current;
	/*骨骼名称=>骨骼信息*/
	protected Map<String, Bone> bonesMap;
	/*动画监听器*/
	private AnimationListener listener;
	/*每帧持续时间*/
	private float duration = 0.01f;
	/*计时器*/
	private float time = 0f;
	/*是否更新*/
	private boolean update = true;
	/*是否循环*/
	private boolean loop = true;
	/*是否完成*/
	private boolean end = false;

	public Animations(String data) {
		AniJson aj = new AniJson(AnimationLoader.readFile(data));
		animationMap = AnimationLoader.readAnimations(aj.getAnimationJson());
		bonesMap = AnimationLoader.readBones(aj.getBoneJson());
	}

	/*************************************************************
	 * 父子层级变换
	 **************************************************************/
	private void applyParentTransforms(Map<String, Bone> boneMap) {
		// Bone.transformed marks bones already moved into world space, so each bone is transformed only
		// once.
		for (Bone b : boneMap.values()) {
			if (!b.transformed) {
				mul(b, boneMap);
			}
		}
	}

	/**
	 * Parents are resolved first by recursion, so a chain is handled top-down in any map order. A
	 * bone whose parent is absent from the map, including a parent with no data in the current
	 * move, stays in its own space. Example: parent at (10,0) rotated 90 and child at (5,0); the
	 * offset rotated by -90 is (0,-5), so the child lands at (10,-5).
	 */
	private void mul(Bone b, Map<String, Bone> boneMap) {
		Bone parent = boneMap.get(b.parent);
		if (parent == null) {// 如果找不到父结点
			b.transformed = true;
		} else {
			if (!parent.transformed) {// 如果父结点没有计算过
				mul(parent, boneMap);
			}
			if (!b.transformed) {

				b.rotate += parent.rotate;
				Matrix3 matrix3 = new Matrix3();
				matrix3.rotate(-parent.rotate);
				Vector2 v = new Vector2(b.x, b.y);
				v.mul(matrix3);
				b.x = parent.x + v.x;
				b.y = parent.y + v.y;
				b.scalex *= parent.scalex;
				b.scaley *= parent.scaley;
				b.transformed = true;
			}

		}
	}

	/**
	 * 动画结束回调
	 * 
	 * @return
	 */
	private boolean onEnd() {
		if (listener != null) {
			return listener.onEnd(current.name);
		}
		return true;
	}

	/**
	 * 动画更新回调
	 */
	private void onUpdate() {
		if (listener != null) {
			listener.onUpdate(current.name, frameIndex, current.frameSize);
		}
	}

	/**
	 * 更新骨骼与图片状态，并推进动画帧
	 * 
	 * @param delta
	 * @param aniImages
	 */
	public void act(float delta, Map<String, AnimationImage> aniImages) {
		if (current != null) {
			// The pose is rebuilt only when play, setFrameIndex or a frame step has set update, so
			// frames with no change skip this work.
			if (update) {
				SkinFactory skinFactory = SkinFactory.getSkinFactory();
				// Every image is hidden first; only images whose bone appears in this frame are
				// shown again below.
				Iterator<AnimationImage> it = aniImages.values().iterator();
				while (it.hasNext()) {
					it.next().draw = false;
				}

				Map<String, Bone> boneMap = new HashMap<String, Bone>();

				int nextZ = 0;
				update = false;
				for (MovBoneData movBoneData : current.movBoneDatas) {
					Bone bone = bonesMap.get(movBoneData.boneName);

					DrawData drawData = movBoneData.getFrameData(frameIndex);
					if (bone != null) {
						// Position and rotation are keyframe offsets from the rest pose, while
						// scale and color replace it; z follows the bone order in the move data.
						bone.reset();
						bone.rotate += drawData.rotate;
						bone.x += drawData.x;
						bone.y += drawData.y;

						bone.scalex = drawData.scalex;
						bone.scaley = drawData.scaley;

						bone.color_a = drawData.color_a;
						bone.color_r = drawData.color_r;
						bone.color_g = drawData.color_g;
						bone.color_b = drawData.color_b;

						bone.z = nextZ++;
						if (drawData.imageIndex < 0) {
							bone.drawImage = null;
						} else {
							if (bone.displayData != null) {
								bone.drawImage = bone.displayData.image_names[drawData.imageIndex];
								bone.skinData = bone.displayData.skinDatas[drawData.imageIndex];
							}
						}
						boneMap.put(bone.name, bone);
					}

				}

				// 父子变换
				applyParentTransforms(boneMap);
				for (Bone b : boneMap.values()) {
					AnimationImage ai = aniImages.get(b.name);

					if (ai != null) {
						ai.z = b.z;
						ai.draw = true;
						// The drawable is replaced only when the image name changes, and its size
						// and centered origin are taken from the drawable's minimum size.
						if (ai.imageName == null) {
							if (b.drawImage != null) {
								Drawable drawable = skinFactory.getDrawable(b.drawImage);
								ai.setDrawable(drawable);
								ai.imageName = b.drawImage;
								if (drawable != null)
									ai.setSize(drawable.getMinWidth(), drawable.getMinHeight());
								ai.setOrigin(ai.getWidth() / 2f, ai.getHeight() / 2f);
							}
						} else {
							if (!ai.imageName.equals(b.drawImage)) {
								Drawable drawable = skinFactory.getDrawable(b.drawImage);
								ai.setDrawable(drawable);
								ai.imageName = b.drawImage;
								if (drawable != null)
									ai.setSize(drawable.getMinWidth(), drawable.getMinHeight());
								ai.setOrigin(ai.getWidth() / 2f, ai.getHeight() / 2f);
							}
						}
						// The skin offset is turned by the bone rotation, the image is centered on
						// that point, and its rotation is applied negated.
						if (b.skinData != null) {
							Matrix3 matrix3 = new Matrix3();
							matrix3.rotate(-b.rotate);
							Vector2 v = new Vector2(b.skinData.x, b.skinData.y);
							v.mul(matrix3);
							ai.setPosition(b.x + v.x - ai.getWidth() / 2f, b.y + v.y - ai.getHeight() / 2f);
							ai.setRotation(-(b.rotate + b.skinData.rotate));
							ai.setScale(b.scalex * b.skinData.scaleX, b.scaley * b.skinData.scaleY);
						}
					}
				}
			}

			// 更新动画帧
			if (!end) {
				// Advances at most one frame per call and keeps the remainder: with duration 0.01
				// and delta 0.016, time goes from 0.016 to 0.006, then from 0.022 to 0.012, so
				// playback falls behind when frames outlast duration.
				time += delta;
				if (time >= duration) {
					// 减速度持续延时
					time -= duration;

					// 播放下一帧
					frameIndex++;

					// 判断是否播放完毕
					if (frameIndex >= current.frameSize) {// 如果播放完毕
						// The onEnd result is ignored. A looping move restarts at frame 0 without
						// onUpdate; a one-shot move stops with frameIndex equal to frameSize and
						// update left false, so the last pose stays.
						if (loop) {// 重播
							frameIndex = 0;
							update = true;
							onEnd();
						} else {// 结束播放
							end = true;
							onEnd();
						}
					} else {
						update = true;
						onUpdate();
					}
				}

			}
		}
	}

	/**
	 * 获取当前帧索引
	 * 
	 * @return
	 */
	public int getCurrentFrameIndex() {
		return current == null ? -1 : frameIndex;
	}

	/**
	 * 是否循环播放动画
	 * 
	 * @return
	 */
	public boolean isLoop() {
		return loop;
	}

	/**
	 * 播放名称为name的动画
	 * 
	 * @param name
	 *            动画名称
	 * @return true表示播放成功，否则失败
	 */
	public boolean play(String name) {
		// An unknown name returns false and leaves the current move, frame and clock unchanged.
		boolean played = false;
		Animation animation = animationMap.get(name);
		if (animation != null) {
			current = animation;
			frameIndex = 0;
			time = 0;
			update = true;
			end = false;
			played = true;
		}
		return played;
	}

	/**
	 * 设置动画播放帧频
	 * 
	 * @param duration
	 *            默认值:0.01f
	 */
	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * 设置动画帧
	 * 
	 * @param frameIndex
	 *            当前动画帧
	 */
	public void setFrameIndex(int frameIndex) {
		// An out-of-range index, or no current move, is ignored; a valid index restarts the clock
		// and clears the end flag.
		if (current != null && frameIndex > -1 && frameIndex < current.frameSize) {
			this.frameIndex = frameIndex;
			time = 0;
			update = true;
			end = false;
		}
	}

	/**
	 * 设置动画事件监听器
	 * 
	 * @param listener
	 *            接口实现
	 */
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置动画是否循环播放
	 * 
	 * @param loop
	 *            true：循环播放，否则只播放一次
	 */
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/**
	 * @ClassName AnimationListener
	 * @Description 动画过程监听器
	 */
	public interface AnimationListener {
		/**
		 * 
		 * @ClassName AnimationListener
		 * @Description 动画更新事件回调
		 * @param name
		 *            动画名称
		 * @param frameIndex
		 *            当前帧
		 * @param frameSize
		 *            总帧数
		 */
		public void onUpdate(String name, int frameIndex, int frameSize);

		/**
		 * 
		 * @ClassName AnimationListener
		 * @Description 动画结束事件回调
		 * @param name
		 *            动画名称
		 * @return
		 */
		public boolean onEnd(String name);
	}
}
