/*
 * Builds a login panel with account and password fields. Its start button passes the typed text
 * and the given ILogin to GameManager.login on a background thread. The other three buttons open a
 * RegistDialog with the given IRegist, clear both fields, or just hide the dialog.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.ILogin;
import org.evdevel.cqzgz.interfaces.IRegist;
import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**
 * 登录选择框
 */
public class LoginDialog extends Dialog {
	/**
	 * The back button's listener; it only hides this dialog.
	 */
	SingleClickListener fanhui = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			hide();
		}
	};

	/**
	 * iLogin and iRegist are final so the anonymous listeners below can capture them.
	 */
	public LoginDialog(final ILogin iLogin, final IRegist iRegist) {
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");

		FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");
		frameDivision.setSize(655, 280);
		frameDivision.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1);
		// The 25px top pad makes room for the title image, which straddles the frame's top edge.
		add(frameDivision).size(frameDivision.getWidth(), frameDivision.getHeight()).padTop(25);

		Image title = new Image(SkinFactory.getSkinFactory().getDrawable("126"));
		title.setPosition((frameDivision.getWidth() - title.getWidth()) / 2, frameDivision.getHeight() - title.getHeight() / 2);
		frameDivision.addActor(title);
		
		//左边输入框
		Table left = new Table();
		Label label = new Label("输入账号:", SkinFactory.getSkinFactory().getSkin(),"button");
		left.superAdd(label).padBottom(25).padRight(10);
		final EditView loginEditView = new EditView("",SkinFactory.getSkinFactory().getSkin(),GameManager.getGameManager().keyBoardInterface);
		loginEditView.setSize(290f, 43f);
		loginEditView.setHint("请输入您的账号");
		// Input is capped at 10 characters, and the password field below uses the same limit.
		loginEditView.setMaxLength(10);
		left.add(loginEditView).padBottom(25).row();
		Label label2 = new Label("输入密码:", SkinFactory.getSkinFactory().getSkin(),"button");
		left.superAdd(label2).padRight(10);
		final EditView pawEditView = new EditView("",SkinFactory.getSkinFactory().getSkin(),GameManager.getGameManager().keyBoardInterface);
		pawEditView.setSize(290f, 43f);
		pawEditView.setHint("请输入您的密码");
		pawEditView.setMaxLength(10);
		
		// The password is shown as '*' characters while typing.
		pawEditView.setPasswordCharacter('*');
		pawEditView.setPasswordMode(true);
		left.add(pawEditView);
		// The input table fills the first cell of the frame's layout; the start button takes the
		// next cell on the same row.
		frameDivision.superAdd(left).padLeft(20).padTop(50);

		//进入游戏
		ImageButton startButton = new ImageButton(SkinFactory.getSkinFactory().getSkin(), "startgame");
		startButton.addListener(new SingleClickListener(){
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The login call runs off the click thread, and the field text is read only when
				// the Runnable executes.
				GameManager.getGameManager().startThread(new Runnable() {
					public void run() {
						// The typed account and password; a successful login keeps them.
						GameManager.getGameManager().login(loginEditView.getText(), pawEditView.getText(), iLogin);
					}
				});
			}
		});
		// row() ends the first line, so the button group goes on a new row spanning both columns.
		frameDivision.add(startButton).padTop(50).row();
		
		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		group.setWidth(frameDivision.getWidth());
		// A 50px margin separates the three buttons in the row.
		group.setMargin(50);

		//注册
		TextButton registButton = Tools.createTextButton("注册新账号", SkinFactory.getSkinFactory().getSkin());
		registButton.setWidth(150);
		registButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// This dialog hides before the registration dialog is shown on the current
				// screen's GAMESTAGE stage.
				hide();
				// 注册
				new RegistDialog(iRegist).show(GameManager.getGameManager().screen.getStage(Screen.GAMESTAGE));
			}
		});
		group.addActor(registButton);

		//重置
		TextButton chongzhi = Tools.createTextButton("重置", SkinFactory.getSkinFactory().getSkin());
		chongzhi.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Reset only empties both fields; the dialog stays open.
				loginEditView.setText("");
				pawEditView.setText("");
			}
		});
		group.addActor(chongzhi);

		// The back button uses the shared fanhui listener.
		TextButton fanhuiButton = Tools.createTextButton("返回", SkinFactory.getSkinFactory().getSkin());
		
		fanhuiButton.addListener(fanhui);
		
		group.addActor(fanhuiButton);
		frameDivision.add(group).padTop(10).colspan(2);
	}
}
