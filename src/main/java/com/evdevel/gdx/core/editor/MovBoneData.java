/*
 * Holds one bone's key frames and builds its drawn state for any frame by linear interpolation
 * between the key frames on either side. getFrameData needs at least one key frame and needs them
 * in ascending frameIndex order, because it stops at the first key frame at or after the request.
 * Position, rotation, scale and colour are blended, while depth and image are taken whole from one
 * side.
 */
package com.evdevel.gdx.core.editor;

public class MovBoneData extends CloneableObject{
	public String boneName;
	public KeyFrameData[] keyFrameDatas;
	

	
	public DrawData getFrameData(int frameIndex) {

		// 查找比它最后的帧
		int i = 0;
		// The loop ends with i at the first key frame whose frameIndex is >= the request, or at
		// length if none is.
		for (; i < keyFrameDatas.length; i++) {
			if (keyFrameDatas[i].frameIndex >= frameIndex) {
				break;
			}
		}

		KeyFrameData earlyData, laterData;

		// Past the last key frame, the last one is held; at or before the first key frame, the
		// first one is held.
		if (i == keyFrameDatas.length) {// 找到了结尾
			earlyData = keyFrameDatas[i - 1];
			laterData = earlyData;
		} else if (i == 0) {// 第一帧
			earlyData = keyFrameDatas[0];
			laterData = earlyData;
		}
		else {
			earlyData = keyFrameDatas[i - 1];
			laterData = keyFrameDatas[i];
		}

		DrawData result = new DrawData();

		int frameCount = laterData.frameIndex - earlyData.frameIndex; // 跨帧数
		// Example: key frames at 10 and 20 with a request for 15 give frameCount 10, elapsed 5 and
		// percent 0.5, so x lands halfway between the two x values.
		float elapsed = frameIndex - earlyData.frameIndex;
		// Equal neighbours would divide by zero; forcing elapsed/frameCount to 1/1 gives percent 1,
		// which copies laterData exactly.
		if (frameCount == 0) {// 首尾帧
			frameCount = 1;
			elapsed = 1;
		}

		float percent =  (elapsed / frameCount);

		// 根据百分比得出x,y,rotate等属性
		result.x = earlyData.x + (laterData.x - earlyData.x) * percent;
		result.y = earlyData.y + (laterData.y - earlyData.y) * percent;

		float early_rotate, later_rotate;

		// 防止出现岔角，如179-181默认由179到-179方式过度，导致回画。
		if (Math.abs(earlyData.rotate - laterData.rotate) > 180) {
			early_rotate = (earlyData.rotate + 360) % 360;
			later_rotate = (laterData.rotate + 360) % 360;
		} else {
			early_rotate = earlyData.rotate;
			later_rotate = laterData.rotate;
		}

		result.rotate = early_rotate + (later_rotate - early_rotate) * percent;

		result.scalex = earlyData.scalex
				+ (laterData.scalex - earlyData.scalex) * percent;
		result.scaley = earlyData.scaley
				+ (laterData.scaley - earlyData.scaley) * percent;

		result.color_a = earlyData.color_a
				+ (laterData.color_a - earlyData.color_a) * percent;

		result.color_r = earlyData.color_r
				+ (laterData.color_r - earlyData.color_r) * percent;
		result.color_g = earlyData.color_g
				+ (laterData.color_g - earlyData.color_g) * percent;
		result.color_b = earlyData.color_b
				+ (laterData.color_b - earlyData.color_b) * percent;

		// Depth and image switch only when the request lands exactly on the later key frame; in
		// between, the earlier key frame's values hold.
		if (frameIndex == laterData.frameIndex) {// 最后那一帧的显示对象
			result.z = laterData.z;
			result.imageIndex = laterData.imageIndex;
		} else {
			result.z = earlyData.z;
			result.imageIndex = earlyData.imageIndex;
		}

		return result;
	}


	
}
