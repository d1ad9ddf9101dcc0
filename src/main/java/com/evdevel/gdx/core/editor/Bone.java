/*
 * One bone's mutable pose plus a saved rest pose. copy() stores the current fields into the old_
 * fields and reset() writes them back, so keyframe offsets land on a clean pose each frame.
 */
package com.evdevel.gdx.core.editor;

public class Bone extends CloneableObject {
	public String parent;
	public String name;
	public float x;
	public float y;
	public int z;
	public float rotate;
	public float scalex = 1;
	public float scaley = 1;
	public float len;
	public boolean effectbyskeleton = true;

	/**
	 * Cleared by reset() to old_transformed, so parent transforms are applied again each frame.
	 */
	public boolean transformed = false;// 结点已经运算标志
	/**
	 * Image names and skin offsets for each image index the bone can show.
	 */
	public DisplayData displayData;
	public String drawImage = null;// 图片
	public SkinData skinData;// 如果非null代表修正图片的位置大小

	public float old_x;
	public float old_y;
	public int old_z;
	public float old_rotate;
	public float old_scalex = 1;
	public float old_scaley = 1;

	public float color_a = 1;
	public float color_r = 1;
	public float color_g = 1;
	public float color_b = 1;
	public float old_color_a = 1;
	public float old_color_r = 1;
	public float old_color_g = 1;
	public float old_color_b = 1;

	public boolean old_transformed = false;
	
	/**
	 * Called once after parsing; a later call would make the current transformed pose the new rest
	 * pose.
	 */
	public void copy() {
		old_x = x;
		old_y = y;
		old_z = z;
		old_rotate = rotate;
		old_scalex = scalex;
		old_scaley = scaley;

		old_color_a = color_a;
		old_color_r = color_r;
		old_color_g = color_g;
		old_color_b = color_b;

		old_transformed = transformed;
	}

	public void reset() {

		x = old_x;
		y = old_y;
		z = old_z;
		rotate = old_rotate;
		scalex = old_scalex;
		scaley = old_scaley;

		color_a = old_color_a;
		color_r = old_color_r;
		color_g = old_color_g;
		color_b = old_color_b;

		transformed = old_transformed;
	}

}
