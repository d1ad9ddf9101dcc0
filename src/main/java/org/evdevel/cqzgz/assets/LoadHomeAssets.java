/*
 * Prepares the home screen in two phases. buildAssets registers six home atlases in assetMaping,
 * then loadTextures pulls named drawables and regions from skinFactory into public static fields
 * that other code reads directly. Those statics stay null until loadTextures has run, and each
 * later run replaces them.
 */
package org.evdevel.cqzgz.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.assets.LoadObjectAssets;

public class LoadHomeAssets extends LoadObjectAssets {

	public static TextureRegion yao;
	/**+*/
	public static Drawable jia;
	/**-*/
	public static Drawable jian;
	public static Drawable[] pinjie;
	public static TextureRegion[] facilities;
	public static Drawable[] homeButtomImage;
	public static Drawable[] homeJiangliImage;
	public static Drawable[] zhenxingButtom;
	public static Drawable[] zhenxingFont;
	public static Drawable feng;

	/** 聊天 */
	public static TextureRegion chat;
	/** 百家 */
	public static TextureRegion baijia;
	/** 充值 */
	public static TextureRegion chongzhi;
	/** 城池 */
	public static TextureRegion chengchi;
	/** 关闭 */
	public static TextureRegion close;

	/**
	 * 注册预加载资源
	 */
	@Override
	public void buildAssets() {
		assetMaping.put("home/home.pack", TextureAtlas.class);
		assetMaping.put("home/homebackgroud.pack", TextureAtlas.class);
		assetMaping.put("home/facilities.pack", TextureAtlas.class);
		assetMaping.put("home/map.pack", TextureAtlas.class);
		assetMaping.put("home/texiao.pack", TextureAtlas.class);
		assetMaping.put("home/jiesuo.pack", TextureAtlas.class);
	}

	/**
	 * 加载资源文件到内存
	 */
	@Override
	protected void loadTextures() {
		// Slot 0 is null so that a 1-based value can index the array directly. pinjie[1] is
		// drawable "32" and pinjie[4] is "35"; index 0 yields null and index 5 is out of range.
		pinjie = new Drawable[] { null, skinFactory.getDrawable("32"), skinFactory.getDrawable("33"),
				skinFactory.getDrawable("34"), skinFactory.getDrawable("35"),};
		// Passing TextureRegion.class gets a region instead of a Drawable, matching the field
		// type. The five facilities sit at indices 0 to 4 in this order.
		facilities = new TextureRegion[] { skinFactory.getDrawable("guanfu", TextureRegion.class),
				skinFactory.getDrawable("jiuguan", TextureRegion.class),
				skinFactory.getDrawable("leitai", TextureRegion.class),
				skinFactory.getDrawable("linbingchang", TextureRegion.class),
				skinFactory.getDrawable("tiejiangpu", TextureRegion.class), };
		homeButtomImage = new Drawable[] { skinFactory.getDrawable("176"), skinFactory.getDrawable("109"),
				skinFactory.getDrawable("110") };
		homeJiangliImage = new Drawable[] { skinFactory.getDrawable("111"), skinFactory.getDrawable("112"),
				skinFactory.getDrawable("113"), skinFactory.getDrawable("114"), skinFactory.getDrawable("115") };

		chat = skinFactory.getDrawable("91", TextureRegion.class);
		baijia = skinFactory.getDrawable("89", TextureRegion.class);
		chongzhi = skinFactory.getDrawable("90", TextureRegion.class);
		chengchi = skinFactory.getDrawable("182", TextureRegion.class);
		close = skinFactory.getDrawable("87", TextureRegion.class);

		yao = skinFactory.getDrawable("94", TextureRegion.class);
		jia = skinFactory.getDrawable("167");
		jian = skinFactory.getDrawable("166");

		// Same 1-based layout as pinjie: indices 1 to 3 give "149" to "151" here and "154" to
		// "156" in zhenxingButtom.
		zhenxingFont = new Drawable[] { null, skinFactory.getDrawable("149"), skinFactory.getDrawable("150"),
				skinFactory.getDrawable("151") };
		zhenxingButtom = new Drawable[] { null, skinFactory.getDrawable("154"), skinFactory.getDrawable("155"),
				skinFactory.getDrawable("156") };
		feng = skinFactory.getDrawable("152");
	}
}
