/*
 * Serializable holder of a bone's skin placements, image names and a path.
 */
package com.evdevel.gdx.core.editor;

public class DisplayData extends CloneableObject{

	public SkinData[] skinDatas;
	public String [] image_names;	
	public String path;
	
}
