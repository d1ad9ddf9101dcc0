/*
 * Key frame values plus a parent name and flag, copyable by serialization.
 */
package com.evdevel.gdx.core.editor;

public class DrawData extends KeyFrameData{
	public String parent;
	public boolean flag = false;
}
