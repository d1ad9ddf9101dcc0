/*
 * Serializable placement of a skin: offset, scale defaulting to 1 and rotation.
 */
package com.evdevel.gdx.core.editor;

public class SkinData extends CloneableObject{

	public float x;
	
	public float y;

	public float scaleX = 1;

	public float scaleY = 1;

	public float rotate = 0;

	
}
