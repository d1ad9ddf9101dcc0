/*
 * Builds the in-game menu dialog: a framed panel with a title image, a close image on its
 * top-right corner and a vertical column of four buttons. The buttons share one listener that
 * chooses the action from each button's name, a number from 1 to 4 set in build(). The close image
 * has its own listener that hides the dialog. The back-to-menu action asks for confirmation, then
 * sends an offline message to the server and switches to MenuScreen.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.assets.LoadHomeAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.screens.MenuScreen;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * 游戏菜单
 *
 */
public class MenuDialog extends Dialog{
	public MenuDialog() {
		// Uses an empty title and the skin's black window style; build() runs at once, so the
		// dialog is ready to show.
		super("",SkinFactory.getSkinFactory().getSkin().get("black", Window.WindowStyle.class));
		build();
	}
	
	/**
	 * 构建
	 */
	public void build(){
		FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		frameDivision.setSize(200, 350);
		frameDivision.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), 0.5f);
		// The frame goes into a cell sized to its own 200x350, so the dialog's table layout keeps
		// that size.
		add(frameDivision).size(frameDivision.getWidth(), frameDivision.getHeight()).padTop(20).padRight(25);
		
		Image title = new Image(SkinFactory.getSkinFactory().getDrawable("119"));
		title.setPosition((frameDivision.getWidth() - title.getWidth())/2,
						  frameDivision.getHeight() - title.getHeight()/2);
		frameDivision.addActor(title);
		
		Image close = new Image(LoadHomeAssets.close);
		close.setName("0");
		close.addListener(closelistener);
		// Centered on the frame's top-right corner, so half of the image lies outside the frame.
		close.setPosition(frameDivision.getWidth() - close.getWidth()/2,
						  frameDivision.getHeight() - close.getHeight()/2);
		frameDivision.addActor(close);
		
		LinearGroup linearGroup = new LinearGroup(LinearGroup.VERTICAL);
		linearGroup.setMargin(20);
		TextButton help = Tools.createTextButton("游戏帮助", SkinFactory.getSkinFactory().getSkin());
		help.setName("1");
		help.addListener(listener);
		
		TextButton setting = Tools.createTextButton("游戏设置", SkinFactory.getSkinFactory().getSkin());
		setting.setName("2");
		setting.addListener(listener);
		
		TextButton backHome = Tools.createTextButton("回主菜单", SkinFactory.getSkinFactory().getSkin());
		backHome.setName("3");
		backHome.addListener(listener);
		
		TextButton yonghu = Tools.createTextButton("用户", SkinFactory.getSkinFactory().getSkin());
		yonghu.setName("4");
		yonghu.addListener(listener);
		
		linearGroup.addActor(help);
		linearGroup.addActor(setting);
		linearGroup.addActor(backHome);
		linearGroup.addActor(yonghu);
		// Centers the column in the frame from the group's current size.
		linearGroup.setPosition((frameDivision.getWidth() - linearGroup.getWidth())/2, (frameDivision.getHeight() - linearGroup.getHeight())/2);
		frameDivision.addActor(linearGroup);
	}
	
	
	
	SingleClickListener closelistener = new SingleClickListener(true) {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			hide();
		}
	};
	
	/**
	 * Dispatches on the clicked button's name: 1 opens help, 2 opens settings, 3 returns to the
	 * main menu after confirmation and 4 opens the user dialog. Any other number does nothing.
	 */
	SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Integer.valueOf throws on a name that is not numeric.
			switch(Integer.valueOf(event.getListenerActor().getName())){
			case 1:
				HelpDialog helpDialog = new HelpDialog();
				helpDialog.show(getStage());
				break;
			case 2://游戏设置
				SetDialog setDialog = new SetDialog();
				setDialog.show(getStage());
				break;
			case 3://返回主菜单
				MessageDialog dialog = MessageDialog.make("确定", "取消", "是否返回主菜单?");
				dialog.show(getStage());
				// Attached after show(); it runs only when the left (confirm) button is pressed.
				dialog.setLeftClickListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						JSONObject jso = new JSONObject();
						try {
							// If put fails, the exception is printed and the offline message is
							// still sent, without an id.
							jso.put("id", Singleton.getIntance().getUserData().getId());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						GameManager.getGameManager().send("offline", jso);
						// Static state on cqzgTools outlives this screen, so it is nulled here
						// before switching to MenuScreen.
						cqzgTools.bagMap = null;
						GameManager.getGameManager().change(new MenuScreen(), LoadType.DISS_LOAD, 0, true);
					}
				});
				break;
			case 4://用户
				YonghuDialog yonghuDialog = new YonghuDialog();
				yonghuDialog.show(getStage());
				
				break;
			}
		}
		
	};
}
