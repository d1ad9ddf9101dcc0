/*
 * Registers each TextureAtlas the battle scene needs under its path in the inherited assetMaping.
 * These are the current map's atlas, two fixed battle atlases, 14 role atlases and 21 effect
 * atlases. Only the first path changes between battles.
 */
package org.evdevel.cqzgz.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.gdx.core.assets.LoadObjectAssets;

import org.evdevel.cqzgz.utils.Singleton;

public class LoadFightingAssets extends LoadObjectAssets{

	@Override
	public void buildAssets() {
	    // The map path is read from the Singleton when buildAssets runs, so its map field must
	    // already hold the chosen battle's value. Its string form goes between "battle/" and
	    // ".pack".
	    String mapName = "battle/" + Singleton.getIntance().map + ".pack";
		assetMaping.put(mapName, TextureAtlas.class); //地图包
		// These two atlases are registered for every battle, whatever the map.
		assetMaping.put("battle/b09.pack", TextureAtlas.class);
		assetMaping.put("battle/fight-ui.pack", TextureAtlas.class);
		
		// One atlas per role type; all 14 are registered whatever units take part.
		assetMaping.put("roles/xianshi.pack", TextureAtlas.class);
		assetMaping.put("roles/ceshi.pack", TextureAtlas.class);
		assetMaping.put("roles/cike.pack", TextureAtlas.class);
		assetMaping.put("roles/sheshou.pack", TextureAtlas.class);
		assetMaping.put("roles/tongshuai.pack", TextureAtlas.class);
		assetMaping.put("roles/mengjiang.pack", TextureAtlas.class);
		assetMaping.put("roles/dunbing.pack", TextureAtlas.class);
		assetMaping.put("roles/gongbing.pack", TextureAtlas.class);
		assetMaping.put("roles/qibing.pack", TextureAtlas.class);
		assetMaping.put("roles/maobing.pack", TextureAtlas.class);
		assetMaping.put("roles/chebing.pack", TextureAtlas.class);
		assetMaping.put("roles/chuibing.pack", TextureAtlas.class);
		assetMaping.put("roles/jianbing.pack", TextureAtlas.class);
		assetMaping.put("roles/xiongnuqibing.pack", TextureAtlas.class);
		
		// The effect atlases, 21 across this block and the next, are likewise all registered up
		// front.
		assetMaping.put("effects/biancai.pack", TextureAtlas.class);
		assetMaping.put("effects/buji.pack", TextureAtlas.class);
		assetMaping.put("effects/chuanci.pack", TextureAtlas.class);
		assetMaping.put("effects/cisha.pack", TextureAtlas.class);
		assetMaping.put("effects/dahou.pack", TextureAtlas.class);
		assetMaping.put("effects/gedang.pack", TextureAtlas.class);
		assetMaping.put("effects/guwu.pack", TextureAtlas.class);
		assetMaping.put("effects/hanmang.pack", TextureAtlas.class);
		assetMaping.put("effects/hengsao.pack", TextureAtlas.class);
		assetMaping.put("effects/huoniu.pack", TextureAtlas.class);
	
		assetMaping.put("effects/jianta.pack", TextureAtlas.class);
		assetMaping.put("effects/jianyu.pack", TextureAtlas.class);
		assetMaping.put("effects/juji.pack", TextureAtlas.class);
		assetMaping.put("effects/leixi.pack", TextureAtlas.class);
		assetMaping.put("effects/qixi.pack", TextureAtlas.class);
		assetMaping.put("effects/shouhu.pack", TextureAtlas.class);
		assetMaping.put("effects/shuangdong.pack", TextureAtlas.class);
		assetMaping.put("effects/yingyan.pack", TextureAtlas.class);
		assetMaping.put("effects/yinxue.pack", TextureAtlas.class);
		assetMaping.put("effects/yuanjun.pack", TextureAtlas.class);
		assetMaping.put("effects/zhiming.pack", TextureAtlas.class);
	}

}
