/*
 * Shows the current mission's description and goal from the shared cqzgTools.missionInfo object,
 * and offers a trace button that sends the player to the place where that mission is done. Both
 * build() and trace() read missionInfo at the time they run, so the text and the destination come
 * from the same shared object. A click on the trace button hides the dialog and then calls
 * trace(), which picks a screen to push or change to, or a dialog to show, from the mission type.
 * A click anywhere else on the dialog only hides it.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.entity.ZhaoMu;
import org.evdevel.cqzgz.enums.Mission;
import org.evdevel.cqzgz.screens.JiuguanScreen;
import org.evdevel.cqzgz.screens.LeiTaiScreen;
import org.evdevel.cqzgz.screens.LianBingChangScreen;
import org.evdevel.cqzgz.screens.MenKeScreen;
import org.evdevel.cqzgz.screens.TakingCity;
import org.evdevel.cqzgz.screens.TieJiangPuScreen;
import org.evdevel.cqzgz.screens.XuanGuanScreen;
import org.evdevel.cqzgz.screens.ZhenXingScreen;
import org.evdevel.cqzgz.utils.cqzgTools;

public class MissionTraceDialog extends Dialog {
	public MissionTraceDialog() {
		// The window style comes from the skin under the name "nobackgroud". clearChildren()
		// removes the content and button tables that Dialog adds by default, so the table from
		// build() becomes the dialog's only cell.
		super("", SkinFactory.getSkinFactory().getSkin().get("nobackgroud", Window.WindowStyle.class));
		this.clearChildren();
		build();
	}
	
	private void build(){
		Table table = new Table();
		table.setSize(800,400);
		// The 800x400 table is the dialog's single cell. The 600-wide frame placed at x=100 is
		// centred horizontally in it: (800-600)/2 = 100.
		add(table).size(table.getWidth(),table.getHeight());
		FrameDivision frame = new FrameDivision(SkinFactory.getSkinFactory().getSkin(),"131");
		frame.setSize(600, 230);
		frame.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class), .5f);
		frame.setPosition(100, 65);
		table.addActor(frame);
		
		JSONObject missionInfo = cqzgTools.missionInfo;
		
		// With no mission info, only the frame, the image and the trace button are built. A
		// missing JSON key is printed and leaves the labels that were not yet added out of the
		// frame.
		if(missionInfo != null){
			try {
				// Full-width commas and full-width full stops in the description are replaced with
				// ASCII ',' and '.' before display.
				Label miaoshuLabel = new Label("任务描述:  "+ missionInfo.getString("mission_desc").replaceAll("，", ",").replaceAll("。","."),SkinFactory.getSkinFactory().getSkin());
				miaoshuLabel.setWidth(500);
				miaoshuLabel.setWrap(true);
				// top | left
				miaoshuLabel.setAlignment(10);
				// The x position is (600-500)/2+30 = 80 inside the frame. The wrapped text starts
				// its top-left alignment at y=180.
				miaoshuLabel.setPosition((frame.getWidth()-miaoshuLabel.getWidth())/2+30, 180);
				frame.addActor(miaoshuLabel);
				
				
				Label muBiaoLabel = new Label("任务目标:  "+ missionInfo.getString("misson_mubiao").replaceAll("，", ",").replaceAll("。",".") ,SkinFactory.getSkinFactory().getSkin());
				// Places the goal under the wrapped description: y = 180 minus the description's
				// min height minus a 10 px gap. For example, a 60 px description puts the goal at
				// y=110.
				muBiaoLabel.setPosition(miaoshuLabel.getX(),miaoshuLabel.getY() -miaoshuLabel.getMinHeight() - 10);
				frame.addActor(muBiaoLabel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
		Image n_02 = new Image(SkinFactory.getSkinFactory().getDrawable("n02"));
		// Positioned from the dialog's size at construction time, offset 15 px right and 150 px up
		// from centre.
		n_02.setPosition((getWidth()-n_02.getWidth())/2+15,(getHeight()-n_02.getHeight())/2+150);
		table.addActor(n_02);
		
		TextButton traceBtn = Tools.createTextButton("任务追踪", SkinFactory.getSkinFactory().getSkin());
		traceBtn.setPosition(450,10);
		frame.addActor(traceBtn);
		traceBtn.setName("trace");
		traceBtn.addListener(listener);
		
		// This listener sits on the dialog itself, so any click inside it hides the dialog.
		addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
	}
	public void trace(){
		try {
			// The mission_type string is upper-cased to match a Mission constant name. A string
			// with no matching constant makes valueOf throw IllegalArgumentException, which is not
			// caught here; only JSONException is.
			Mission mission = Mission.valueOf(cqzgTools.missionInfo.getString("mission_type").toUpperCase());
			switch (mission) {
			case ZHENFA:
				//阵型
				Game.getIntance().push(new ZhenXingScreen(), false);
				break;
			case ZHUXIAN:{
				//闯关
				cqzgTools.selectZhangJie = cqzgTools.getZhangJie();
				cqzgTools.selectGuaKa =  cqzgTools.getGuanKa();
				
				// trace() runs right after hide(). Dialog's default hide fades the dialog out
				// before removing it, so getStage() still returns the stage at this point.
				new ZhengZhanDialog().show(getStage());
				break;}
			case ZHUANGBEI:
				//打造
				Game.getIntance().push(new MenKeScreen(1), false);
				break;
			case ZHUANGBEINIE:
				Game.getIntance().push(new MenKeScreen(1), false);
				break;
			case BAIJIA:{
				//答题
				new DatiDialog(null).show(getStage());
				break;}
			case QIANGHUA:
				//强化
				Game.getIntance().push(new TieJiangPuScreen(1), false);
				break;
			case ZHAOMU:
				//招募
				Game.getIntance().push(new JiuguanScreen(GameManager.getGameManager().getItem("zhaomu", ZhaoMu.class)), false);
				break;
			case XUNLIAN:
				//训练
				Game.getIntance().push(new LianBingChangScreen(), false);
				break;
			case JINENG:
				//技能
				Game.getIntance().push(new TieJiangPuScreen(0), false);
				break;
			case XILIAN:
				//洗练
				Game.getIntance().push(new MenKeScreen(0), false);
				break;
			case TIHUAN:
				Game.getIntance().push(new MenKeScreen(0), false);
				break;			
			case GONGCHENG:
				//攻城
				Game.getIntance().push(new TakingCity(), false);
				break;
			case TIAOZHAN:
				//挑战(擂台)
				Game.getIntance().change(new LeiTaiScreen(), false);
				break;
			case QIGUO:
			case ZHAOGUO:
			case CHUGUO:
			case YANGUO:
				case WEIGUO:
					case QINGUO:
				//玄关(攻占)
				Game.getIntance().change(new XuanGuanScreen(), false);
				break;
			case JIEJU:
				//完成所有任务了.
				GameManager.getIntance().showToast("已完成所有任务!");
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * This field initialiser runs after super() and before the constructor body, so the listener
	 * already exists when build() attaches it to the trace button.
	 */
	SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			hide();
			trace();
		}
	};
}
