/*
 * Registers the common assets: the default skin, two public atlases, nine music tracks and
 * thirteen sound effects. It then fills four static drawables from skinFactory. Audio paths are
 * kept in public static strings so the same text serves as the key at registration and in later
 * lookups.
 */
package org.evdevel.cqzgz.assets;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.LoadObjectAssets;

/**
 * 公共资源
 */
public class LoadPubAssets extends LoadObjectAssets {
	/**元宝*/
	public static Drawable yuanbao;
	/**金钱*/
	public static Drawable jinqian;

	/**音乐*/
	public static Drawable yinyue;
	/**音效*/
	public static Drawable yinxiao;
	
	/**
	 * These fields are not final. Reassigning one after buildAssets has run would leave it
	 * differing from the path that was actually registered.
	 */
	public static String denglu = "music/denglu.ogg";
	public static String zhujiemian1 ="music/zhujiemian1.ogg";
	public static String zhujiemian2 ="music/zhujiemian2.ogg";
	public static String chengmen = "music/chengmen.ogg";
	public static String gongdian="music/gongdian.ogg";
	public static String guanyi="music/guanyi.ogg";
	public static String senglin="music/senglin.ogg";
	public static String shandi="music/shandi.ogg";
	public static String tianyuan="music/tianyuan.ogg";
	
	public static String sound_anjian="sound/anjian.ogg";
	public static String sound_qianghua="sound/qianghua.ogg";
	public static String sound_daojian="sound/daojian.ogg";
	public static String sound_jian="sound/jian.ogg";
	public static String sound_huo="sound/huo.ogg";
	public static String sound_qiang="sound/qiang.ogg";
	
	public static String sound_zhengdimofa="sound/zhengdimofa.ogg";
	public static String sound_leidianmofa="sound/leidianmofa.ogg";
	public static String sound_bingdongmofa="sound/bingdongmofa.ogg";
	public static String sound_zengyimofa="sound/zengyimofa.ogg";
	
	public static String sound_shengli="sound/shengli.ogg";
	public static String sound_shibai="sound/shibai.ogg";
	
	public static String sound_shengji="sound/shengji.ogg";
	
	
	
	/**
	 * 公共资源预加载
	 */
	@Override
	public void buildAssets() {
		// 加载皮肤
		assetMaping.put("skin/default.json", Skin.class);
		// 公共界面资源
		assetMaping.put("public/public.pack", TextureAtlas.class);
		assetMaping.put("public/tubiao.pack", TextureAtlas.class);
		
		// Tracks are registered as Music, which libGDX streams from the file. The effects below
		// are Sound, which it loads fully into memory for short, repeated playback.
		assetMaping.put(denglu, Music.class);
		assetMaping.put(zhujiemian1, Music.class);
		assetMaping.put(zhujiemian2, Music.class);
		assetMaping.put(chengmen, Music.class);
		assetMaping.put(gongdian, Music.class);
		assetMaping.put(guanyi, Music.class);
		assetMaping.put(senglin, Music.class);
		assetMaping.put(shandi, Music.class);
		assetMaping.put(tianyuan, Music.class);
		
		assetMaping.put(sound_anjian, Sound.class);
		assetMaping.put(sound_qianghua, Sound.class);
		assetMaping.put(sound_daojian, Sound.class);
		assetMaping.put(sound_jian, Sound.class);
		assetMaping.put(sound_huo, Sound.class);
		assetMaping.put(sound_qiang, Sound.class);
		
		assetMaping.put(sound_zhengdimofa, Sound.class);
		assetMaping.put(sound_leidianmofa, Sound.class);
		assetMaping.put(sound_bingdongmofa, Sound.class);
		assetMaping.put(sound_zengyimofa, Sound.class);
		
		assetMaping.put(sound_shengli, Sound.class);
		assetMaping.put(sound_shibai, Sound.class);
		assetMaping.put(sound_shengji, Sound.class);
	}

	@Override
	public void loadAssets() {
		// Delegates to the base loader unchanged; the override adds no behaviour of its own.
		super.loadAssets();
	}

	@Override
	protected void loadTextures() {
		// Fills the four currency and audio icons from skin drawables by name; each stays null
		// until this method runs.
		jinqian = skinFactory.getDrawable("30");
		yuanbao = skinFactory.getDrawable("29");
		
		yinyue = skinFactory.getDrawable("117");
		yinxiao = skinFactory.getDrawable("118");
	}
}
