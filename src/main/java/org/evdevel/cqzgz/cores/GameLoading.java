/*
 * Loading overlay that draws a background, a progress bar growing left to right, a glow image
 * riding the bar's leading edge, and a random tip line. The bar's atlas region is shared between
 * update and draw: update changes the region's width and draw renders it at a fixed spot. A new
 * tip and its text bounds are picked each time the overlay is hidden, so the next showing uses
 * that tip.
 */
package org.evdevel.cqzgz.cores;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.handler.Loading;

import java.util.Random;

public class GameLoading extends Loading{
	protected Image progressBg;
	protected TextureAtlas.AtlasRegion progressRegion;
	/**
	 * Full pixel width of the bar region, taken before update starts changing the region's width.
	 */
	protected int width;
	protected Image effect;
	
	public GameLoading() {
		super();
		Image bg = new Image(GameManager.getGameManager().atlas_load.findRegion("bg"));
		bg.setSize(getWidth(), getHeight());
		addActor(bg);
		
		progressBg = new Image(GameManager.getGameManager().atlas_load.findRegion("217"));
		progressRegion = GameManager.getGameManager().atlas_load.findRegion("218");
		
		width = progressRegion.getRegionWidth();
		progressBg.setPosition((Constant.BASE_WIDTH-width)/2, 50);
		addActor(progressBg);
		
		effect = new Image(GameManager.getGameManager().atlas_load.findRegion("219")){
			// The glow is centred horizontally on the given x and moved 15 down, so callers pass
			// the bar's edge rather than the image corner.
			public void setPosition(float x, float y) {
				super.setPosition(x-getWidth()/2, y-15);
			}
			public void setX(float x) {
				super.setX(x-getWidth()/2);
			}
		};
		effect.setPosition(progressBg.getX(), progressBg.getY());
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The bar is drawn at the same spot as progressBg, so it fills over it from the left.
		batch.draw(progressRegion, (Constant.BASE_WIDTH-width)/2, 50);
		effect.draw(batch, parentAlpha);
		// Centres the tip using the bounds measured in setVisible when that tip was chosen.
		bitmapFont.draw(batch, tip, (getWidth()-bounds.width)/2, 40);
		
	}

	@Override
	public void update(float progress) {
		// Progress is clamped at 1, so for a 200-pixel bar 0.5 shows 100 pixels and 1.3 shows 200;
		// the glow moves to the same offset from the bar's left.
		progressRegion.setRegionWidth((int) (Math.min(1, progress) * width));
		effect.setX(progressBg.getX()+(int) (Math.min(1, progress) * width));
	}
	
	public String[] tips = {"在关卡中有几率会掉落孙子兵法,用它来升级门客技能,可以让战斗更加轻松",
			"在关卡中有几率会掉落寒铁,用它来升级门客装备,可以让战斗更加轻松",
			"在酒馆中,每隔六小时可以免费普通刷新一次门客,不要浪费机会哦",
			"枪兵克制骑兵,骑兵克制剑兵,盾兵克制弓兵,锤兵则克制车兵",
			"弓兵是所有兵种里射程最远的,将他们设置在后排是个不错的选择",
			"骑兵和胡骑的速度是最快的,他们可以更加迅速的接近敌人",
			"在商店中可以购买武器装备,获得新的门客时记得给他们穿戴整齐",
			"攻占中立城池,可以获这座城池的税收收入",
			"在门客界面可以给门客穿戴装备和提升技能等级",
			"使用兵符可以更换门客所携带的兵种",
			"在战场中,您可以通过拖动界面来观察战场上各个区域的战局"
	};
	private BitmapFont bitmapFont = new BitmapFont(Gdx.files.internal("skin/tip.fnt"));
	Random random = new Random();
	String tip = tips[random.nextInt(tips.length-1)];
	private BitmapFont.TextBounds bounds;
	
	@Override
	public void setVisible(boolean visible) {
		if (!visible) {
			tip = tips[random.nextInt(tips.length)];
			bounds = bitmapFont.getBounds(tip);
		}
		super.setVisible(visible);
	}
}
