/*
 * Builds a change-password dialog: a framed table with the current login name, two masked password
 * fields, and confirm and back buttons. Confirm opens a MessageDialog, and only its left button
 * runs the input checks. When the checks pass, a background thread sends the new password with
 * Game.post("modif", ...). The server's answer is handed back to the render thread, which shows a
 * toast, stores the password in the Singleton user data on success, and hides this dialog.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.drawables.Toast;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Singleton;

public class XiugaiDialog extends Dialog {
	public XiugaiDialog() {
		// The skin style is looked up by the name "nobackgroud" exactly as written. The visible
		// panel is the FrameDivision added below as the dialog's only cell.
		super("", SkinFactory.getSkinFactory().getSkin(), "nobackgroud");
		FrameDivision background = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "131");

		background.setSize(520, 320);
		background.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 1);

		add(background).size(background.getWidth(), background.getHeight()).padTop(25);

		Label accountLabel = new Label("玩家账号", SkinFactory.getSkinFactory().getSkin(), "button");
		// The login name is read once, when the dialog is built, and the label keeps that text
		// afterwards.
		Label nameLabel = new Label(Singleton.getIntance().getUserData().getLoginname(),
				SkinFactory.getSkinFactory().getSkin());
		FrameDivision nameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "48");
		nameDivision.size(250, 35);
		nameDivision.add(nameLabel);
		background.add(accountLabel).padRight(20).padBottom(25);
		// Each row() call closes a two-column row, with the caption on the left and the value on
		// the right. The button row at the end spans both columns through colspan(2).
		background.add(nameDivision).padBottom(25).row();

		Label passwordLabel = new Label("新密码", SkinFactory.getSkinFactory().getSkin(), "button");
		final EditView newPasswordEditView = new EditView("", SkinFactory.getSkinFactory().getSkin(),
				GameManager.getGameManager().keyBoardInterface);
		newPasswordEditView.setPasswordMode(true);
		newPasswordEditView.setPasswordCharacter('*');
		newPasswordEditView.setSize(250, 35);
		// Both fields accept at most 10 characters and show '*', so any value typed in one can
		// also be typed in the other.
		newPasswordEditView.setMaxLength(10);
		background.add(passwordLabel).padRight(20).padBottom(25);
		background.add(newPasswordEditView).padBottom(25).row();

		Label repeatPasswordLabel = new Label("重复新密码", SkinFactory.getSkinFactory().getSkin(), "button");
		final EditView repeatPasswordEditView = new EditView("", SkinFactory.getSkinFactory().getSkin(),
				GameManager.getGameManager().keyBoardInterface);
		repeatPasswordEditView.setPasswordMode(true);
		repeatPasswordEditView.setPasswordCharacter('*');
		repeatPasswordEditView.setMaxLength(10);
		repeatPasswordEditView.setSize(250, 35);

		background.add(repeatPasswordLabel).padRight(20).padBottom(25);
		background.add(repeatPasswordEditView).padBottom(25).row();

		LinearGroup buttonsGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		buttonsGroup.setMargin(100);
		TextButton enter = Tools.createTextButton("确定", SkinFactory.getSkinFactory().getSkin());
		enter.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Clicking confirm only asks for confirmation. Nothing is checked or sent until
				// the message dialog's left button is clicked.
				final MessageDialog messageDialog = MessageDialog.make("确定", "取消", "是否确定修改?");
				messageDialog.show(getStage());
				messageDialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						final String pwd = newPasswordEditView.getText();
						final String repeatPwd = repeatPasswordEditView.getText();
						// The checks run in a fixed order, and the first one that fails shows its
						// toast and stops: empty new password, empty repeat, allowed characters,
						// then a match. For example, "abc" with an empty repeat only reports the
						// empty repeat.
						if ("".equals(pwd) || pwd == null) {
							Toast.makeText(Game.getIntance().upperStage, "密码不能为空").show();
							System.out.println("密码不能为空！");
						} else {
							if ("".equals(repeatPwd) || repeatPwd == null) {
								Toast.makeText(Game.getIntance().upperStage, "重复密码不能为空").show();
								System.out.println("重复密码不能为空！");
							} else {
								// Without flags, Java's \w matches ASCII letters, digits and
								// underscore. So "ab_12" passes, while "ab-12" or any Chinese
								// character fails. Only the new password is tested here, and the
								// repeat must then equal it.
								if (pwd.matches("^\\w+$")) {
									if (!repeatPwd.equals(pwd)) {
										Toast.makeText(Game.getIntance().upperStage, "两次密码不相同").show();
										System.out.println("两次密码不一致！");
									} else {
										// Game.post waits for the server's reply or a
										// TimeroutException, so it runs off the render thread.
										new Thread() {
											public void run() {
												try {
													final Boolean modifsuccess = (Boolean) Game.getIntance()
															.post("modif", pwd);
													// Gdx.app.postRunnable runs this block on the render
													// thread, where the toast and the dialog's hide can
													// safely touch scene2d actors.
													Gdx.app.postRunnable(new Runnable() {
														@Override
														public void run() {
															if (modifsuccess) {
																Toast.makeText(Game.getIntance().upperStage, "修改成功").show();
																// Both stored copies take the new password only
																// after the server reports success. On failure
																// neither copy changes, but the dialog still closes.
																Singleton.getIntance().setAccount(pwd);
																Singleton.getIntance().getUserData().setPassword(pwd);
															} else {
																Toast.makeText(Game.getIntance().upperStage, "修改失败").show();
															}
															hide();
														}
													});
												} catch (TimeroutException e) {
													e.printStackTrace();
												}
											};

										}.start();
									}
								} else {
									Toast.makeText(Game.getIntance().upperStage, "密码只能为英文、数字或者下划线!").show();
									System.out.println("密码只能为英文、数字或者下划线!");
								}
							}
						}
					}
				});
				messageDialog.setRightClickListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Here hide() belongs to the enclosing XiugaiDialog, so declining the
						// confirmation closes the password dialog itself.
						hide();
					}
				});
			}
		});
		TextButton back = Tools.createTextButton("返回", SkinFactory.getSkinFactory().getSkin());
		back.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Back closes the dialog without reading the fields or contacting the server.
				hide();
			}
		});
		buttonsGroup.addActor(enter);
		buttonsGroup.addActor(back);
		background.add(buttonsGroup).colspan(2);
	}

}
