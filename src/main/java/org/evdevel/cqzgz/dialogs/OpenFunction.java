/*
 * Pops up a notice for a newly opened feature: a red title beside the feature's image from a skin
 * drawable name, a wrapped description under them, and a button that hides the dialog. Everything
 * is laid out in the constructor; the caller only builds and shows it.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.interfaces.SingleClickListener;

public class OpenFunction extends Dialog {
	private Image image;
	private Label desc;

	/**
	 * imageName is a skin drawable name for the feature image; description is the description text.
	 */
	public OpenFunction(String imageName,String  description) {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
				
		FrameDivision main = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		main.setSize(400, 260);
		add(main).size(main.getWidth(), main.getHeight()) ;
				
		FrameDivision fd = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
		fd.setSize(340, 190);
	
		Label title = new Label("新功能开启", SkinFactory.getSkinFactory().getSkin(),"red");
		image = new Image(SkinFactory.getSkinFactory().getDrawable(imageName));
		desc = new Label(description, SkinFactory.getSkinFactory().getSkin());
		desc.setWrap(true);
		
		fd.add(title).padRight(10).right();
		fd.add(image).padLeft(10).left().top();
		// Starts the second row 15 px lower. The description spans both columns at width 320,
		// inside the 340-wide inner frame.
		fd.row().padTop(15);
		fd.add(desc).width(320).colspan(2).padLeft(5).padTop(10);
		main.add(fd);
		
		TextButton btn_hidden = Tools.createTextButton("我知道了", SkinFactory.getSkinFactory().getSkin(),"yellow2");
		// Widens the button by 30 px beyond its default width.
		btn_hidden.setWidth(btn_hidden.getWidth()+30);
		btn_hidden.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				close();
			}
		});
		main.row().padTop(5);
		// The button sits on its own row under the inner frame and spans two columns.
		main.add(btn_hidden).colspan(2);
	}
	public void close(){
		this.hide();
	}
}
