/*
 * Keeps one shared registry of named libgdx skins, music and sounds in three hash maps, reached
 * through getSkinFactory. Callers register resources with the put methods, then look them up by
 * the same key. Drawables are found by searching every registered skin rather than by skin key.
 * Each map access except the drawable search is guarded by a lock on that map.
 */
package com.evdevel.gdx.utils;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Game;

import java.util.HashMap;
import java.util.Map;

public class SkinFactory {

	private static final SkinFactory skinFactory = new SkinFactory();

	private Map<String, Skin> skinsMap;
	private Map<String, Music> musicMap;
	private Map<String, Sound> soundMap;

	private SkinFactory() {
		skinsMap = new HashMap<String, Skin>();
		musicMap = new HashMap<String, Music>();
		soundMap = new HashMap<String, Sound>();
	}

	public static SkinFactory getSkinFactory() {

		return skinFactory == null ? new SkinFactory() : skinFactory;
	}

	public Drawable getDrawable(String name) {
		return getDrawable(name, Drawable.class);
	}

	/**
	 * Returns the first skin, in hash-map order, that has a drawable under name, converted to
	 * type. A skin whose lookup throws is skipped. Only Drawable, TextureRegion, NinePatch and
	 * Sprite are handled; any other type, or having no skins, yields null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getDrawable(String name, Class<T> type) {

		for (Skin skin : skinsMap.values()) {

			try {
				if (skin.getDrawable(name) == null)
					continue;
				if (type == Drawable.class) {
					return (T) skin.getDrawable(name);
				} else if (type == TextureRegion.class) {
					return (T) skin.getRegion(name);
				} else if (type == NinePatch.class) {
					return (T) skin.getPatch(name);

				} else if (type == Sprite.class) {
					return (T) skin.getSprite(name);
				}
			} catch (Exception e) {
				continue;
			}
		}
		return null;

	}

	public Music getMusic(String name) {
		synchronized (musicMap) {
			return musicMap.get(name);
		}
	}

	public Skin getSkin() {
		// The default skin must have been registered under this exact key via putSkin.
		return getSkin("skin/default.json");
	}

	public Skin getSkin(String name) {
		synchronized (skinsMap) {
			return skinsMap.get(name);
		}
	}

	public void playSound(String name) {
		synchronized (soundMap) {
			Sound sound = soundMap.get(name);
			// Volume comes from Game.getIntance().getEffect(); an unregistered name plays nothing.
			if (sound != null)
				sound.play(Game.getIntance().getEffect());
		}
	}

	/**
	 * Registers a whole Skin, which getDrawable will then search.
	 */
	public void putSkin(String name, Skin skin) {

		synchronized (skinsMap) {
			skinsMap.put(name, skin);
		}
	}

	public void putMusic(String name, Music music) {
		synchronized (musicMap) {
			musicMap.put(name, music);
		}

	}

	public void putSound(String name, Sound sound) {
		synchronized (soundMap) {
			soundMap.put(name, sound);
		}
	}

	/**
	 * Removing an absent name does nothing, and the removed resource is not disposed here.
	 */
	public void removeSkin(String name) {
		synchronized (skinsMap) {
			if (skinsMap.containsKey(name))
				skinsMap.remove(name);
		}
	}

	public void removeMusic(String name) {
		synchronized (musicMap) {
			if (musicMap.containsKey(name))
				musicMap.remove(name);
		}
	}

	public void removeSound(String name) {
		synchronized (soundMap) {
			if (soundMap.containsKey(name))
				soundMap.remove(name);
		}
	}

}
