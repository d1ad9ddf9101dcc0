/*
 * Lets a player pick one of six portraits and a nickname, then sends both with the account JSON
 * and logs in. A portrait click moves the shared edgeImage highlight over that portrait and stores
 * its index in role. The create button checks the nickname and builds the request object. On a
 * worker thread it posts either "selectRole" or "regist" depending on whether the account has an
 * id, then logs in with the stored account. Finally it hides the dialog on the render thread.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.Random;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.ILogin;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.ManName;
import org.evdevel.cqzgz.utils.MinGanCi;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.WomanName;

/**
 * 选择英雄面板
 * 
 */
public class SelectRoleDialog extends Dialog{
	ButtonGroup bg = new ButtonGroup();
	/**
	 * Starts at 0, so the first portrait counts as chosen even before any click.
	 */
	int role = 0;
	/**
	 * A single highlight image shared by all portraits and moved on each click.
	 */
	Image edgeImage;
	/**
	 * @param user 账号信息
	 */
	public SelectRoleDialog(final JSONObject user,final ILogin iLogin) {
		super("", SkinFactory.getSkinFactory().getSkin(), "black");
		edgeImage = new Image(SkinFactory.getSkinFactory().getDrawable("141"));
		
		final Table table = new Table(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		FrameDivision ffd = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "select");
		ffd.setSize(940, 377);
		System.out.println("user====="+user);
		LinearGroup lg = new LinearGroup(LinearGroup.HORIZONTAL);
		lg.setMargin(-14);
		// Six portraits whose drawables are named "142" through "147".
		for(int i = 0;i < 6;i++){
			// A final copy of i per iteration, so each listener stores its own index.
			final int roleIndex = i;
			final Image portrait = new Image(SkinFactory.getSkinFactory().getDrawable((142+roleIndex)+"", TextureRegion.class));
			if(i == 0)
				edgeImage.setPosition(portrait.getX()+32, portrait.getY()+54);
			portrait.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if(!edgeImage.isVisible())
						edgeImage.setVisible(true);
					edgeImage.setPosition(portrait.getX()+32, portrait.getY()+54);
					role = roleIndex;
				}
			});
			lg.addActor(portrait);
		}
		
		ffd.add(lg);
		ffd.addActor(edgeImage);
		
		//提示文字
		Label label = new Label("请点击头像选择角色",SkinFactory.getSkinFactory().getSkin(),"blue-gray");
		label.setPosition((ffd.getWidth()- label.getWidth())/2, 15);
		ffd.addActor(label);
		
		//添加背景
		ffd.setPosition((table.getWidth()-ffd.getWidth())/2, (table.getHeight()-ffd.getHeight())/2+25);
		table.addActor(ffd);
		//昵称
		final Table bottomTable = new Table(940, 40);
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("139"));
		bottomTable.add(image).padRight(5);
		//随机获取名字
		final EditView editView = new EditView(randomName(0), SkinFactory.getSkinFactory().getSkin(),GameManager.getGameManager().keyBoardInterface);
		editView.setSize(200, 35);
		bottomTable.add(editView).padRight(5);
		//随机按钮
		final TextButton button = Tools.createTextButton("随机", SkinFactory.getSkinFactory().getSkin());
		button.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				editView.setText(randomName(0));
			}
		});
		bottomTable.add(button).padRight(100);
		
		//创建角色按钮
		final TextButton createButton = Tools.createTextButton("创建", SkinFactory.getSkinFactory().getSkin());
		createButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The checks run in order: role, empty name, MinGanCi.isMinGan, then length. The
				// first one that fails shows a toast and stops.
				if(role <= -1)
					GameManager.getGameManager().showToast("请选择一个角色");
				else{
					String nickname = editView.getText();
					if("".equals(nickname) || nickname == null)
						GameManager.getGameManager().showToast("名称不能为空!");
					else if(MinGanCi.isMinGan(nickname)){
						GameManager.getGameManager().showToast("名称不能含有敏感词!");
					}else{
						// length() counts UTF-16 chars. A nine-character name shows the toast and
						// returns before anything is sent.
						if(nickname.length()>8){
							GameManager.getGameManager().showToast("名称不能大于8个字节");
							return;
						}
						// Nests the whole account object under "user" beside the chosen role and
						// nickname.
						final JSONObject object = new JSONObject();
						try {
							object.put("role", role);
							object.put("nickname", nickname);
							object.put("user", user);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Network work runs on a worker thread. hide() is posted back with
						// Gdx.app.postRunnable because it changes scene2d actors.
						GameManager.getGameManager().startThread(new Runnable() {
							@Override
							public void run() {
								try {
									// An account from the register dialog has no id yet: it is created here.
									GameManager.getGameManager().post(user.has("id") ? "selectRole" : "regist", object);
									// Logs in with the account held by Singleton, not with the
									// user JSON. It only runs after the post returns without a
									// timeout.
									GameManager.getGameManager().login(Singleton.getIntance().getAccount(), iLogin);
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											hide();
										}
									});
								} catch (TimeroutException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
		});
		bottomTable.add(createButton).padRight(50);
		
		//返回按钮
		final TextButton backButton = Tools.createTextButton("返回", SkinFactory.getSkinFactory().getSkin());
		backButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		bottomTable.add(backButton);
		// Centres the bottom bar horizontally, 40 pixels above the bottom.
		bottomTable.setPosition((table.getWidth()-bottomTable.getWidth())/2, 40);
		table.addActor(bottomTable);
		
		// The dialog content is sized to the full base resolution.
		add(table).size(table.getWidth(), table.getHeight());
	}

	
	/**
	 * 随机获取名字
	 * @param role 选择了角色
	 */
	public String randomName(int role){
		String[] names;
		if(role == 1)
			names = new WomanName().woman;
		else
			names = new ManName().man;
		Random rm = new Random();
		int index = rm.nextInt(names.length);
		return names[index];
	}
	


}
