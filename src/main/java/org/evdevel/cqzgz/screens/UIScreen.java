/*
 * Base screen that builds a centred UIBackgroud panel on the game stage, titled by setTitle and
 * painted by setBackgroudDrawable, plus a full-size backdrop on the back stage. Subclasses add
 * their widgets to uiBackgroud after calling super.build(). Through shut() they choose whether the
 * back action runs close().
 */
package org.evdevel.cqzgz.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.drawables.Homeground;
import org.evdevel.cqzgz.drawables.UIBackgroud;

/**
 *  界面基类   所有界面的父类
 */
public class UIScreen extends GameScreen{
	protected UIBackgroud uiBackgroud;

	@Override
	protected void build() {
		super.build();
		uiBackgroud = new UIBackgroud(setTitle()) {

			public TextureRegionDrawable setBackgroudDrawable() {
				return UIScreen.this.setBackgroudDrawable();
			}

			@Override
			public void shut() {
				// When shut() returns false, the panel's own shut runs; when it returns true,
				// close() runs instead.
				if (!UIScreen.this.shut()) {
					super.shut();
				} else {
					UIScreen.this.close();
				}

			}
		};
		uiBackgroud.setPosition((gameStage.getWidth() - uiBackgroud.getWidth()) / 2, (gameStage.getHeight() - uiBackgroud.getHeight()) / 2);
		gameStage.addActor(uiBackgroud);
	}

	/**
	 *  关闭后的动作   子类重写
	 */
	public void close() {

	}

	public Object setTitle() {
		return null;
	}

	public TextureRegionDrawable setBackgroudDrawable() {
		return new TextureRegionDrawable(SkinFactory.getSkinFactory().getDrawable("24", TextureRegion.class));
	}

	/**
	 *  点击返回时，是否执行close   默认不执行
	 */
	public boolean shut() {
		return false;
	}
	
	/**数据初始化*/
	@Override
	protected void loadData() {
		
	}

	@Override
	protected Group setBackgroud() {
		// Sized to the back stage, so the centring offset works out to zero.
		Homeground homeground = new Homeground(backStage.getWidth(), backStage.getHeight(), "bg");
		homeground.setPosition((backStage.getWidth() - homeground.getWidth()) / 2, (backStage.getHeight() - homeground.getHeight()) / 2);
		return homeground;
	}

}
