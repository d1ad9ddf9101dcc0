/*
 * One named move: its per-bone keyframe lists and total frame count.
 */
package com.evdevel.gdx.core.editor;

/**
 * 动画实体类
 */
public class Animation extends CloneableObject {
	public String name;// 动画名称
	public int frameSize = 0;// 总帧数
	public float scale = 1;
	public MovBoneData[] movBoneDatas;// 骨架动画数据集合

}
