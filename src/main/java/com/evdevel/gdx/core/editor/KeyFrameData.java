/*
 * One bone key frame: frame number, position, depth, rotation, scale, colour and image index, with
 * scale and colour channels defaulting to 1 and the index to -1.
 */
package com.evdevel.gdx.core.editor;

public class KeyFrameData extends CloneableObject{
	
	public int frameIndex;
	public float x;
	public float y;
	public int z;
	public float rotate;
	public float scalex = 1;
	public float scaley = 1;
	public float color_a = 1;

	public float color_r = 1;

	public float color_g = 1;

	public float color_b = 1;

	public int imageIndex = -1;
}
