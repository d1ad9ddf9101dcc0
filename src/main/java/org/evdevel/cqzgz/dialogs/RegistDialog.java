/*
 * Shows a registration form with an account field and two masked password fields. The register
 * button forwards the three raw texts to GameManager.Regist, along with a null fourth argument and
 * the caller's IRegist callback. The dialog does not compare or check the texts itself. The back
 * button only hides it.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.IRegist;
import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**
 * 注册面板
 * 
 */
public class RegistDialog extends Dialog{
	/**
	 * Indexed in step with tips and editViews: 0 is the account, 1 is the password and 2 is the
	 * repeated password.
	 */
	String[] captions = new String[]{"输入账号","输入密码", "重复密码"};
	
	/**
	 * 注册账号
	 * @param iRegist 回调接口
	 */
	public RegistDialog(final IRegist iRegist) {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		FrameDivision ffd = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		ffd.setSize(520,320);
		ffd.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),1f);
		add(ffd).size(ffd.getWidth(), ffd.getHeight()).padTop(25);

		//大标题
		Image title = new Image(SkinFactory.getSkinFactory().getDrawable("127"));
		title.setPosition((ffd.getWidth()- title.getWidth())/2,ffd.getHeight() - title.getHeight()/2);
		ffd.addActor(title);
		
		// Declared final so the click listener can read the fields when the button is pressed.
		final EditView[] editViews = new EditView[3];
		
		//提示文字
		String[] tips = new String[]{"请输入您的账号","请输入您的密码", "请再输入一次!"};
		
		final LinearGroup linearGroup = new LinearGroup(LinearGroup.VERTICAL);
		linearGroup.setSize(520, 200);
		linearGroup.setMargin(10);
		// Builds three rows, each with a caption label beside an edit field.
		for(int i=0;i<3;i++){
			LinearGroup horgroup = new LinearGroup(LinearGroup.HORIZONTAL);
			horgroup.setMargin(10);
			Label label = new Label(captions[i], SkinFactory.getSkinFactory().getSkin(), "button");
			horgroup.addActor(label);
			editViews[i] = new EditView("", SkinFactory.getSkinFactory().getSkin(), GameManager.getGameManager().keyBoardInterface);
			editViews[i].setSize(290, 45);
			// All three fields accept at most 10 characters.
			editViews[i].setMaxLength(10);
			editViews[i].setHint(tips[i]);
			// Only rows 1 and 2 mask input with '*'. The account row stays plain.
			if(i > 0){
				editViews[i].setPasswordCharacter('*');
				editViews[i].setPasswordMode(true);
			}
			horgroup.addActor(editViews[i]);
			linearGroup.addActor(horgroup);
		}
		// colspan 2 lets the form span both button columns, so the register and back buttons share
		// the next row.
		ffd.add(linearGroup).colspan(2).row();
		//注册按钮
		TextButton button = Tools.createTextButton("注册账号", SkinFactory.getSkinFactory().getSkin());
		button.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The texts are read at click time, so they reflect what the player typed and not
				// the empty initial values.
				GameManager.getGameManager().Regist(editViews[0].getText(), editViews[1].getText(), editViews[2].getText(),null,iRegist);
			}
		});
		ffd.add(button);
		
		//返回按钮
		TextButton backButton = Tools.createTextButton("返回", SkinFactory.getSkinFactory().getSkin());
		backButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		ffd.add(backButton);
		
	}
}
