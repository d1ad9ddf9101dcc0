/*
 * Builds a settings window with two sliders, one bound to GameManager's volume and one to its
 * effect level, each beside an icon from LoadPubAssets. Each slider starts from the current
 * GameManager value and writes every change straight back through setVolume or setEffect, so there
 * is no apply or cancel step. The close image only hides the window.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**
 * 设置对话框
 * 
 */
public class SetDialog extends Dialog{

	public SetDialog() {
		// Takes the "black" WindowStyle directly from the skin.
		super("", SkinFactory.getSkinFactory().getSkin().get("black",
				Window.WindowStyle.class));
		build();
	}
	/**
	 * Field initializers run after super() and before build(), so this listener already exists
	 * when build() attaches it to the close image.
	 */
	SingleClickListener closelistener = new SingleClickListener(true) {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			hide();
		}
	};

	/***
	 * 横向
	 */
	private LinearGroup getHor(Image image, Slider slider) {
		final LinearGroup lg = new LinearGroup(LinearGroup.HORIZONTAL);
		lg.setMargin(15);
		lg.addActor(image);
		lg.addActor(slider);
		return lg;
	}

	public void build() {
		FrameDivision table = new FrameDivision(SkinFactory.getSkinFactory()
				.getSkin());
		table.setSize(450, 250);
		table.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11",
				TextureRegion.class), 0.5f);
		add(table).size(table.getWidth(), table.getHeight()).padTop(20)
				.padRight(25);
		Image title = new Image(
				SkinFactory.getSkinFactory().getDrawable("120"));
		title.setPosition((table.getWidth() - title.getWidth()) / 2,table.getHeight()-title.getHeight()/2);
		table.addActor(title);
		
		
		final Image close = new Image(
				SkinFactory.getSkinFactory().getDrawable("87"));
		close.setName("0");
		close.addListener(closelistener);
		// Centres the close image on the frame's top-right corner, so half of it overhangs each
		// edge.
		close.setPosition(table.getWidth()-close.getWidth()/2, table.getHeight()-close.getHeight()/2);
		table.addActor(close);
		
		// 音乐
		final Slider musicSlider = new Slider(0, 1, 0.1f, false, new Slider.SliderStyle(
				SkinFactory.getSkinFactory().getDrawable("999"),
				SkinFactory.getSkinFactory().getSkin().getDrawable("130")));
		musicSlider.setWidth(330);
		musicSlider.setValue(GameManager.getGameManager().getVolume());
		// knobBefore is set on this slider's own style object, which was created just above.
		musicSlider.getStyle().knobBefore = SkinFactory.getSkinFactory().getDrawable(
				"129");
		// Added after setValue, so loading the initial value does not trigger a write back to
		// GameManager.
		musicSlider.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				float value = ((Slider) actor).getValue();
				GameManager.getGameManager().setVolume(value);
			}
		});
		// 音效
		final Slider effectSlider = new Slider(0, 1, 0.1f, false, new Slider.SliderStyle(
				SkinFactory.getSkinFactory().getDrawable("999"),
				SkinFactory.getSkinFactory().getSkin().getDrawable("130")));
		effectSlider.setWidth(330);
		effectSlider.setValue(GameManager.getGameManager().getEffect());
		effectSlider.getStyle().knobBefore = SkinFactory.getSkinFactory().getDrawable(
				"129");
		// Mirrors the music slider but writes through setEffect.
		effectSlider.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				float value = ((Slider) actor).getValue();
				GameManager.getGameManager().setEffect(value);
			}
		});


		final Image yinyue = new Image(LoadPubAssets.yinyue);
		final Image yinxiao = new Image(LoadPubAssets.yinxiao);
		
		final LinearGroup slg= new LinearGroup(LinearGroup.VERTICAL);
		slg.setMargin(20);
		slg.addActor(getHor(yinyue, musicSlider));// 音乐
		slg.addActor(getHor(yinxiao, effectSlider));// 音效
		// Centres the two-row column in the frame using slg's size at this point.
		slg.setPosition((table.getWidth()-slg.getWidth())/2, (table.getHeight()-slg.getHeight())/2);
		table.addActor(slg);
		
	}

}
