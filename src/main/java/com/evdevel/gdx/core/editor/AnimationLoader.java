/*
 * Turns the exported JSON into runtime data. readFile loads an internal file as one string,
 * readAnimations builds Animation objects keyed by name from the move array, and readBones builds
 * Bone objects keyed by name from the bone array. Each entry is parsed in its own try block, so a
 * bad entry is printed and skipped while the rest still load. Angles arrive in radians and are
 * stored in degrees.
 */
package com.evdevel.gdx.core.editor;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AnimationLoader {
	/**
	 * 加载动画文件，注意，这里的path是根目录的绝对路径。
	 * 如："anim/fly.data"
	 * @param path
	 * @return
	 */
	public static Map<String, Animation> loadAnimations(String path) {
		AniJson aj = new AniJson(readFile(path));
		return readAnimations(aj.getAnimationJson());
	}

	public static Map<String, Animation> readAnimations(JSONArray animationJson) {
		Map<String, Animation> map = new HashMap<String, Animation>();

		// 得到动作列表
		JSONObject animdata = null;
		Animation animation = null;
		for (int i = 0; i < animationJson.length(); i++) {
			try {
				animdata = animationJson.getJSONObject(i);
				// 得到动作对象
				animation = new Animation();

				animation.name = animdata.getString("name");
				// The animation is stored before its bones are parsed, so an entry that fails
				// partway stays in the map with whatever was already filled in.
				map.put(animation.name, animation);
				JSONObject anim = null;

				JSONArray movBoneArray = animdata.getJSONArray("mov_bone_data");
				animation.movBoneDatas = new MovBoneData[movBoneArray.length()];
				KeyFrameData keyFrame = null;
				MovBoneData movBoneData = null;
				Gdx.app.debug("animation.name", animation.name);
				// Highest fi value seen across all bones of this animation; it starts again for
				// each animation.
				int frameIndex = -1;
				for (int j = 0; j < movBoneArray.length(); j++) {
					// 得到骨头
					anim = movBoneArray.getJSONObject(j);

					movBoneData = new MovBoneData();
					animation.movBoneDatas[j] = movBoneData;
					movBoneData.boneName = anim.getString("name");
					JSONArray frameArray = anim.getJSONArray("frame_data");
					Gdx.app.debug(movBoneData.boneName, movBoneData.boneName);
					movBoneData.keyFrameDatas = new KeyFrameData[frameArray.length()];
					for (int k = 0; k < frameArray.length(); k++) {
						anim = frameArray.getJSONObject(k);
						keyFrame = new KeyFrameData();
						// 坐标
						keyFrame.x = (float) anim.getDouble("x");
						keyFrame.y = (float) anim.getDouble("y");
						keyFrame.z = anim.getInt("z");
						// 拉伸缩放
						keyFrame.scalex = (float) anim.getDouble("cX");
						keyFrame.scaley = (float) anim.getDouble("cY");
						// 旋转
						keyFrame.rotate = (float) Math.toDegrees(anim.getDouble("kX"));
						keyFrame.frameIndex = anim.getInt("fi");
						keyFrame.imageIndex = anim.getInt("dI");
						Gdx.app.debug("anin.frameIndex", keyFrame.frameIndex+"");
						Gdx.app.debug("anin.frameIndex", keyFrame.rotate+"");
						
						if(frameIndex<keyFrame.frameIndex){
							frameIndex = keyFrame.frameIndex;
						}
						// Color may be an object, or an array whose first object is used; an empty
						// array leaves the keyframe color untouched. Channels are scaled from
						// 0-255 to 0-1, so 255 becomes 1.0 and 51 becomes 0.2.
						if (anim.has("color")) {
							Object o = anim.get("color");
							JSONObject color = null;
							if (o instanceof JSONObject) {
								color = (JSONObject) o;
							} else if (o instanceof JSONArray) {
								JSONArray a = (JSONArray) o;
								if (a.size() > 0) {
									color = a.getJSONObject(0);
								}
							}

							if (color != null) {
								keyFrame.color_a = color.getInt("a") / 255f;
								keyFrame.color_r = color.getInt("r") / 255f;
								keyFrame.color_g = color.getInt("g") / 255f;
								keyFrame.color_b = color.getInt("b") / 255f;
							}
						}
						movBoneData.keyFrameDatas[k] = keyFrame;

					}
					// Rewritten after every bone, so after the last one it equals the overall
					// highest fi plus one: bones ending at fi 11 and 23 give 24. An animation with
					// no bones keeps frameSize 0.
					animation.frameSize = frameIndex+1;
					Gdx.app.debug("animation.frameSize", animation.frameSize+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;

	}

	public static Map<String, Bone> readBones(JSONArray boneJson) {
		Map<String, Bone> map = new HashMap<String, Bone>();
		// 得到骨骼列表
		JSONObject animdata = null;
		Bone bone = null;
		DisplayData dd = null;
		SkinData sd = null;
		for (int i = 0; i < boneJson.length(); i++) {
			try {
				animdata = boneJson.getJSONObject(i);
				// 得到骨骼对象
				bone = new Bone();
				bone.name = animdata.getString("name");
				bone.x = (float) animdata.getDouble("x");
				bone.y = (float) animdata.getDouble("y");
				bone.z = animdata.getInt("z");
				// 拉伸缩放
				bone.scalex = (float) animdata.getDouble("cX");
				bone.scaley = (float) animdata.getDouble("cY");
				// 旋转
				bone.rotate = (float) Math.toDegrees(animdata.getDouble("kX"));

				bone.len = (float) animdata.getDouble("arrow_x");
				bone.effectbyskeleton = animdata.getBoolean("effectbyskeleton");
				String p = animdata.getString("parent");

				// An empty parent name leaves parent null, which makes the bone a root when
				// transforms are chained.
				if (!p.equals("")) {
					bone.parent = p;
				}
				// Saves the parsed values as the rest pose that reset() restores before each frame
				// is applied.
				bone.copy();
				map.put(bone.name, bone);

				if (animdata.has("display_data")) {
					JSONArray ja = animdata.getJSONArray("display_data");
					dd = new DisplayData();
					bone.displayData = dd;
					dd.skinDatas = new SkinData[ja.length()];
					dd.image_names = new String[ja.length()];
					for (int k = 0; k < ja.length(); k++) {

						animdata = ja.getJSONObject(k);
						sd = new SkinData();
						dd.skinDatas[k] = sd;
						if (animdata.has("name")) {
							String f = animdata.getString("name");

							dd.image_names[k] = f;
							// For "img/arm.png", start is 4, so the stored image name is "arm" and
							// "img/" becomes the path; only the first named entry sets the path.
							// Entries without a name keep a null image name and a default
							// SkinData.
							int start = f.lastIndexOf("/") + 1;
							dd.image_names[k] = f.substring(start, f.indexOf("."));// 此处去掉.png。
							if (dd.path == null) {
								dd.path = f.substring(0, start);
							}
							JSONArray skinArray = animdata.getJSONArray("skin_data");
							// Only the first skin_data entry is read; an empty array leaves the
							// SkinData at its defaults.
							for (int q = 0; q < 1; q++) {
								if (q < skinArray.length()) {
									JSONObject skin = skinArray.getJSONObject(q);
									sd.x = (float) skin.getDouble("x");
									sd.y = (float) skin.getDouble("y");
									sd.rotate = (float) Math.toDegrees(skin.getDouble("kX"));
									sd.scaleX = (float) skin.getDouble("cX");
									sd.scaleY = (float) skin.getDouble("cY");
								}
							}
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return map;

	}
	
	
	/**
	 * 此处读取根目录静态文件
	 * 
	 * @param filename
	 * @return
	 */
	public static String readFile(String filename) {
		try {
			Gdx.app.debug("file", filename);
			// Lines are joined with no separator between them; any failure is printed and returns
			// an empty string.
			InputStream data = Gdx.files.internal(filename).read();
			BufferedReader br = new BufferedReader(new InputStreamReader(data));
			StringBuffer sb = new StringBuffer();
			String s = null;
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			br.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
