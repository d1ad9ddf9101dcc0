/*
 * Shows the in-battle pause menu: a framed panel with four buttons that toggle music, toggle sound
 * effects, quit the battle and resume. show sets the shared Singleton pause flag and hide clears
 * it, so the game stays paused while the menu is up. One listener serves all four buttons and
 * tells them apart by the numeric name each button gets in build. The music and effect toggles
 * store the last nonzero level in Singleton so that switching back on restores it.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.screens.HaoyouScreen;
import org.evdevel.cqzgz.screens.HomeScreen;
import org.evdevel.cqzgz.screens.LeiTaiScreen;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

public class FrightMenuDialog extends Dialog{
	
	/**
	 * Kept as fields so the shared listener can relabel them after a toggle.
	 */
	TextButton yinyue,yinxiao;
	public FrightMenuDialog() {
		super("", SkinFactory.getSkinFactory().getSkin().get("black",Window.WindowStyle.class) );

		
		build();
	}
	
	private void build(){
		FrameDivision division=new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		division.setSize(200, 300);
		division.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),0.5f);
		add(division).size(division.getWidth(), division.getHeight()).padTop(20).padRight(25);
		
		Image bg=new Image(SkinFactory.getSkinFactory().getDrawable("119"));
		// Centered horizontally, with y set to the panel height minus half the image height, so
		// the image straddles the top edge; e.g. a 60-high image on the 300-high panel sits at y
		// 270 and reaches up to 330.
		bg.setPosition((division.getWidth()-bg.getWidth())/2,division.getHeight()-bg.getHeight()/2);
		division.addActor(bg);
		
		// 1: vertical layout
		LinearGroup vg = new LinearGroup(LinearGroup.VERTICAL);
		vg.setMargin(20);
		
		// The label reflects the current level: a volume of exactly 0 reads 关, and any other value
		// reads 开.
		yinyue = Tools.createTextButton("声音"+(GameManager.getGameManager().getVolume()==0?"关":"开"),SkinFactory.getSkinFactory().getSkin());
		yinyue.setName("1");
		yinyue.addListener(listener);
		
		yinxiao = Tools.createTextButton("音效"+(GameManager.getGameManager().getEffect()==0?"关":"开"),SkinFactory.getSkinFactory().getSkin());
		yinxiao.setName("2");
		yinxiao.addListener(listener);
		
		
		TextButton tui = Tools.createTextButton("退出战斗",SkinFactory.getSkinFactory().getSkin());
		tui.setName("3");
		tui.addListener(listener);
		
		TextButton fanhui = Tools.createTextButton("返回游戏",SkinFactory.getSkinFactory().getSkin());
		fanhui.setName("4");
		fanhui.addListener(listener);
		
		vg.addActor(yinyue);
		vg.addActor(yinxiao);
		vg.addActor(tui);
		vg.addActor(fanhui);
		vg.setPosition((division.getWidth()-vg.getWidth())/2, (division.getHeight()-vg.getHeight())/2);
		division.addActor(vg);
	}
	/**
	 * 取消暂停
	 */
	@Override
	public void hide() {
		super.hide();
		Singleton.getIntance().setPause(false);
	}
	@Override
	public Dialog show(Stage stage) {
		// 暂停
		Singleton.getIntance().setPause(true);
		return super.show(stage);
	}
	SingleClickListener listener=new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// The actor names "1" to "4" set in build are parsed back here to pick the action.
			switch (Integer.valueOf(event.getListenerActor().getName())) {
			case 1:
				// 声音
				if(GameManager.getGameManager().getVolume()==0){
					// Restores the level saved when muting; a saved 0 would leave the music
					// silent, so it falls back to 1.
					GameManager.getGameManager().setVolume(Singleton.getIntance().lastMusic==0?1:Singleton.getIntance().lastMusic);
					yinyue.setText("声音开");
				}
				else{
					// Saves the current level before zeroing it so the next toggle can bring it
					// back.
					Singleton.getIntance().lastMusic=GameManager.getGameManager().getVolume();
					GameManager.getGameManager().setVolume(0);
					yinyue.setText("声音关");
				}
				break;
			case 2:
				// 音效
				if(GameManager.getGameManager().getEffect()==0){
					GameManager.getGameManager().setEffect(Singleton.getIntance().lastSound==0?1:Singleton.getIntance().lastSound);
					yinxiao.setText("音效开");
				}
				else{
					Singleton.getIntance().lastSound=GameManager.getGameManager().getEffect();
					GameManager.getGameManager().setEffect(0);
					yinxiao.setText("音效关");
				}
				break;
			case 3:
				// 退出
				MessageDialog messageDialog=MessageDialog.make("确定", "取消", "是否退出本次战斗?");
				messageDialog.show(getStage());
				messageDialog.setLeftClickListener(new SingleClickListener() {
					
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// fighttype picks the screen to return to: 1 leads to HaoyouScreen, 2 to
						// LeiTaiScreen, and anything else to HomeScreen.
						if(cqzgTools.fighttype==1){
							Game.getIntance().change(new HaoyouScreen(), LoadType.DISS_LOAD, 3, true);
						}else if(cqzgTools.fighttype==2){
							Game.getIntance().change(new LeiTaiScreen(), LoadType.DISS_LOAD, 3, true);
						}else {
							Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
						}
						cqzgTools.fighttype=-1;
						// This path leaves without calling hide, so the pause flag that hide would
						// clear is cleared here.
						Singleton.getIntance().setPause(false);
					}
				});
				break;
			case 4: 
				// 消除
				hide();
				break;
			}
			
		}
	};
}
