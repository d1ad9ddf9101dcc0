/*
 * Base for one group of assets. A subclass fills assetMaping with path-to-type pairs in
 * buildAssets, and loadAssets queues them on the shared manager. Once loading completes,
 * getTextures turns each asset into a skin factory entry keyed by its path. unloadAssets unloads
 * what is loaded, drops those entries and empties the map, so the next loadAssets builds it again.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要加载资源的实体对象需要继承这个类，
 * 主要几个方法意义如下：
 * buildAssets()
 * 		构造加载信息的map的key为资源的绝对路径，value为资源对应的class，根据value值在后面循环构建信息。
 * 		例如：assetMaping.put("img/atlas/pub.atlas", TextureAtlas.class);
 * 		Music class:  音乐
 * 		Sound class:  音效
 * 		TextureAtlas class:  图集
 * 		Skin class:  图仔
 * getTextures()
 * 		将加载好的Texture关联到skinFactory这个实体
 * loadTextures()
 * 		初始化游戏对象，对游戏的实体进行关联
 * unloadAssets()
 * 		卸载资源请调用父类该方法
 * 		
 */
public abstract class LoadObjectAssets {
	protected AssetManager assetManager;
	protected SkinFactory skinFactory = SkinFactory.getSkinFactory();
	protected Map<String, Class<?>> assetMaping = new HashMap<String, Class<?>>();

	/**
	 * Instantiates the named class through its no-argument constructor and hands it the manager;
	 * any failure, such as an unknown name or a class of the wrong type, is printed and yields
	 * null.
	 */
	public static LoadObjectAssets create(String className, AssetManager assetManager) {
		try {
			LoadObjectAssets assets= (LoadObjectAssets) Class.forName(className).newInstance();
			assets.setAssetManager(assetManager);
			return assets;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public abstract void buildAssets();

	/**
	 * Must run after the manager has finished these paths, because fetching an asset that is not
	 * loaded fails. An atlas is wrapped in a new Skin holding its regions, music is set to loop at
	 * the game's volume, and a Skin must contain all four named fonts, whose textures get linear
	 * filtering.
	 */
	protected void getTextures() {
		for (String path : assetMaping.keySet()) {
			Class<?> clazz = assetMaping.get(path);
			if (clazz.equals(TextureAtlas.class)) {
				Skin skin = new Skin();
				skin.addRegions((TextureAtlas) assetManager.get(path, clazz));
				skinFactory.putSkin(path, skin);
			} else if (clazz.equals(Music.class)) {
				Music music = (Music) assetManager.get(path, clazz);
				setMusic(music, true, Game.getIntance().getVolume());
				skinFactory.putMusic(path, music);
			} else if (clazz.equals(Sound.class)) {
				Sound sound = (Sound) assetManager.get(path, clazz);
				skinFactory.putSound(path, sound);
			} else if (clazz.equals(Skin.class)) {
				Skin skin = (Skin) assetManager.get(path, clazz);
				skin.getFont("default-font").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				skin.getFont("default-title").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				skin.getFont("default-button").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				skin.getFont("button-red").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
				skinFactory.putSkin(path, skin);
			}
		}
	}

	public void loadAssets() {
		// Calling this again without an unload runs buildAssets into the same map, where a
		// repeated path only replaces its entry.
		buildAssets();
		for (String path : assetMaping.keySet()) {
			Class<?> clazz = assetMaping.get(path);
			assetManager.load(path, clazz);
		}
	}

	protected void loadTextures() {

	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	protected Music setMusic(Music music, boolean looping, float volume) {
		music.setLooping(looping);
		music.setVolume(volume);
		return music;
	}

	public void unloadAssets() {
		for (String path : assetMaping.keySet()) {
			Class<?> clazz = assetMaping.get(path);
			// The type is not checked, so a loaded path is removed from all three factory maps.
			if (assetManager.isLoaded(path, clazz)) {
				assetManager.unload(path);
				skinFactory.removeSkin(path);
				skinFactory.removeMusic(path);
				skinFactory.removeSound(path);
			}
		}
		assetMaping.clear();
	}
}
