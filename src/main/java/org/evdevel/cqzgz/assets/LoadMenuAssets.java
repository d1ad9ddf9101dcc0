/*
 * Registers the single menu atlas for preloading and pulls no drawables into static fields.
 */
package org.evdevel.cqzgz.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.gdx.core.assets.LoadObjectAssets;

/**
 * menu页面资源加载
 */
public class LoadMenuAssets extends LoadObjectAssets {
	
	/**
	 * menu资源预加载
	 */
	@Override
	public void buildAssets() {
		assetMaping.put("menu/menu.pack", TextureAtlas.class);
	}
	
}
