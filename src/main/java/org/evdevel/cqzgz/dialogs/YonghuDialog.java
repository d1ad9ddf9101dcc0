/*
 * Shows the player's account in a framed two-column table: the login name and the password, both
 * read from the Singleton user data when the dialog is built. It has a button that replaces this
 * dialog with a new XiugaiDialog, and a back button that only hides it.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.utils.Singleton;

public class YonghuDialog extends Dialog {

	public YonghuDialog() {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		FrameDivision background = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		background.setSize(520, 320);
		background.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11",TextureRegion.class), 1);
		add(background).size(background.getWidth(), background.getHeight()).padTop(25);

		Label accountLabel = new Label("玩家账号", SkinFactory.getSkinFactory().getSkin(), "button");
		Label nameLabel = new Label(Singleton.getIntance().getUserData().getLoginname(), SkinFactory.getSkinFactory().getSkin());
		FrameDivision nameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		nameDivision.size(250, 35);
		nameDivision.add(nameLabel);
		background.add(accountLabel).padRight(20).padBottom(50);
		background.add(nameDivision).padBottom(50).row();
		
		Label passwordLabel = new Label("玩家密码", SkinFactory.getSkinFactory().getSkin(), "button");
		// The password is displayed as plain label text. Because the value is fixed at
		// construction, a password changed later in XiugaiDialog only appears in a newly built
		// YonghuDialog.
		Label passwordValueLabel= new Label(Singleton.getIntance().getUserData().getPassword(), SkinFactory.getSkinFactory().getSkin());
		FrameDivision passwordDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		passwordDivision.size(250, 35);
		passwordDivision.add(passwordValueLabel);
		background.add(passwordLabel).padRight(20).padBottom(50);
		background.add(passwordDivision).padBottom(50).row();
		
		LinearGroup buttonsGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		buttonsGroup.setMargin(100);
		TextButton xiugai = Tools.createTextButton("修改密码", SkinFactory.getSkinFactory().getSkin());
		xiugai.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// getStage() is evaluated before hide(), so the password dialog is placed on the
				// same stage this dialog is leaving.
				new XiugaiDialog().show(getStage());
				hide();
			}
		});
		TextButton back = Tools.createTextButton("返回", SkinFactory.getSkinFactory().getSkin());
		back.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Back only hides the dialog and changes no data.
				hide();

			}
		});
		buttonsGroup.addActor(xiugai);
		buttonsGroup.addActor(back);
		// With colspan(2), the button group spans both columns under the label and value rows.
		background.add(buttonsGroup).colspan(2);
	}

}
