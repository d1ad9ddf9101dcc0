/*
 * Shows a short floating message: a label, optionally backed by a nine-patch 20 wider and 10
 * taller than the text, with the label centred inside. show() first clears and removes any stage
 * actor named "toast". It then adds this group and runs a scale-in, a pause, and a rise-and-fade,
 * after which the toast removes itself.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.utils.SkinFactory;

public class Toast extends Group{
	private Stage stage;
	
	public static Toast makeText(Stage stage,CharSequence charSequence){
		return new Toast(stage, charSequence, true, "default");
	}
	public static Toast makeText(Stage stage,CharSequence charSequence, boolean hasBgNinePatch, String style){
		return new Toast(stage, charSequence, hasBgNinePatch, style);
	}
	
	private Toast(Stage stage,CharSequence charSequence, boolean hasBgNinePatch, String style) {
		this.stage = stage;
		Label info = new Label(charSequence, SkinFactory.getSkinFactory().getSkin(), style);
		if (hasBgNinePatch) {
			NinePatch bg = new NinePatch(SkinFactory.getSkinFactory().getSkin().getPatch("16"));
			Image image = new Image(bg);
			image.setSize(info.getWidth() + 20, info.getHeight() + 10);
			setSize(image.getWidth(), image.getHeight());
			addActor(image);
		}
		// Without a background the group size stays zero, so the label is offset by minus half its
		// own size.
		info.setPosition((getWidth()- info.getWidth())/ 2, (getHeight()- info.getHeight())/ 2);
		addActor(info);
		setName("toast");
	}
	
	public void show(){
		// Centred horizontally, and 130 above the vertical centre.
		show((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2 + 130);
	}
	
	public void show(float x, float y){
		// The lookup uses the fixed name "toast", whatever name this instance carries.
		Actor toast = stage.getRoot().findActor("toast");
		if(toast!=null){
			toast.clearActions();
			toast.remove();
		}
		setPosition(x,	y);
		setOrigin(getWidth() / 2, getHeight() / 2);
		// Starts at 1.1 around its centre and shrinks to 1 over 0.3 s. It then waits 0.2 s, and
		// rises 60 while fading over 1.5 s, for 2 s in all.
		setScale(1.1f);
		addAction(Actions.sequence(
				Actions.scaleTo(1f, 1f, 0.3f, Interpolation.sineOut),
				Actions.delay(0.2f),
				Actions.parallel(Actions.moveTo(x, y + 60, 1.5f), Actions.alpha(0f, 1.5f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Toast.this.remove();
					}
				})));
		stage.addActor(this);
	}
	/**
	 * 作为一个name可管理的
	 */
	public void show(float moveY,String toName){
		// The name is set before the shared show runs.
		setName(toName);
		show((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2 + moveY);
	}
}
