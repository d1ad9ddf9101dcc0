/*
 * Builds a message box on a scene2d Dialog: a 418 by 200 framed panel holding a centered message
 * above one or two buttons. The message is an image when given a TextureRegion and a label of its
 * text otherwise. Callers create it through make, register left and right listeners, then show it
 * on a stage. Each button hides the dialog first and then forwards the click to its registered
 * listener, if any, while isShow tracks show and hide.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.interfaces.SingleClickListener;

public class MessageDialog extends Dialog {
	private SingleClickListener leftClickListener;
	private SingleClickListener rightClickListener;
	/**
	 * Set true by show and false by hide; setShow changes it without showing or hiding anything.
	 */
	private boolean isShow;
	public MessageDialog() {
		super("", SkinFactory.getSkinFactory().getSkin().get("nobackgroud", Window.WindowStyle.class));
	}
	/**
	 * Private so outside code goes through make, which always runs init; the public no-arg
	 * constructor leaves the dialog empty until init is called.
	 */
	private MessageDialog(Object leftContent,Object rightContent,Object content) {
		this();
		init(leftContent,rightContent,content);
	}

	public static MessageDialog make(Object leftContent,Object rightContent,Object content){
		return new MessageDialog(leftContent, rightContent, content);
	}

	@Override
	public void hide() {
		isShow = false;
		super.hide();
	}

	/**
	 * Rebuilds all content, and clearChildren drops what an earlier init added, so init can run
	 * again on the same dialog. Content that isn't a TextureRegion is shown through toString, so
	 * null content throws.
	 */
	public void init(Object leftContent,Object rightContent,Object content) {
		FrameDivision division = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"165");
		division.setSize(418, 200);
		clearChildren();

		add(division).size(division.getWidth(), division.getHeight());

		Table table = new Table();
		Actor message;
		if(content instanceof TextureRegion){
			message = new Image((TextureRegion)content);
		}else{
			message = new Label(content.toString(), SkinFactory.getSkinFactory().getSkin(),"blue-gray");
			((Label)message).setFontScale(1.2f);
			// 1 = centered alignment
			((Label)message).setAlignment(Align.center);
		}
		Actor left = null;
		Actor right = null;
		if(leftContent != null){
			if(leftContent instanceof TextureRegion){
				left = new TextImageButton((TextureRegion)leftContent, SkinFactory.getSkinFactory().getSkin());
			}else{
				left = Tools.createTextButton(leftContent.toString(), SkinFactory.getSkinFactory().getSkin());
			}
		}
		if(rightContent != null){
			if(rightContent instanceof TextureRegion){
				right = new TextImageButton((TextureRegion)rightContent, SkinFactory.getSkinFactory().getSkin());
			}else{
				right = Tools.createTextButton(rightContent.toString(), SkinFactory.getSkinFactory().getSkin());
			}
		}

		// A single button is added alone; with both, each gets 60 pixels of padding on its inner
		// side, leaving 120 between them.
		if(left == null)	table.add(right);
		else if(right == null)	table.add(left);
		else{
			table.add(left).padRight(60);
			table.add(right).padLeft(60);
		}
		// Centers the message in the panel, then lifts it 40 pixels; a 100 by 20 label lands at x
		// = (418 - 100) / 2 = 159, y = (200 - 20) / 2 + 40 = 130.
		message.setPosition((division.getWidth() - message.getWidth()) / 2, (division.getHeight() - message.getHeight()) / 2+40);
		division.addActor(message);
		// The button row is centered horizontally and sits 60 pixels above the panel's bottom
		// edge, below the raised message.
		table.setPosition((division.getWidth() - table.getWidth()) / 2, 60);
		division.addActor(table);

		if(left != null){
			// The listener fields are read at click time, so listeners set after init or make
			// still take effect.
			left.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					MessageDialog.this.hide();
					if(leftClickListener != null)
						leftClickListener.clicked(event, x, y);
				}
			});
		}
		
		if(right != null){
			right.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					MessageDialog.this.hide();
					if(rightClickListener != null)
						rightClickListener.clicked(event, x, y);
				}
			});
		}
	}
	
	public boolean isShow() {
		return isShow;
	}
	public void setLeftClickListener(SingleClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}
	
	public void setRightClickListener(SingleClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}
	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	/**
	 * Marks the dialog shown before the superclass adds it to the stage.
	 */
	@Override
	public Dialog show(Stage stage) {
		isShow = true;
		return super.show(stage);
	}

	
}
