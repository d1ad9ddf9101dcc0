/*
 * Builds a 170×350 mission panel from one mission table row, fetched as JSON through GameManager's
 * bridgeListener. It also publishes that row to cqzgTools.missionInfo and sets the user's progress
 * from its mission_guanka. The panel holds a back image, a title table and a frame with the
 * zhangjie and name labels; the name is green when mission_reslv is at most the user's level and
 * red otherwise. One shared listener serves three named actors: clicking back slides the panel to
 * weizhi and later reveals juanzhou, clicking juanzhou slides it back one width left, and clicking
 * the frame calls the MissionInterface given to setClick. setMission_id reloads the labels for
 * another id.
 */
package org.evdevel.cqzgz.drawables;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 *   任务面板
 * 
 */
public class MissionGroup extends Table{

	Image juanzhou;
	Label name,zhangjie;
	float weizhi;
	/**
	 * Toggles between the two slide states: true until back is clicked and false until juanzhou is
	 * clicked, so each image reacts only in its own state.
	 */
	boolean isCanClick = true;
	MissionInterface mInterface;
	/**
	 * Dispatches on the clicked actor's name. The listener is attached only to actors named back,
	 * juanzhou and div, so any other name here is the frame and counts as a mission click.
	 */
	SingleClickListener listener = new SingleClickListener(){
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if(event.getListenerActor().getName().equals("back")){
				if(isCanClick ){
					MissionGroup.this.addAction(Actions.moveTo(weizhi, getY(), 1f,Interpolation.sineIn));
					// The 0.8 s delay makes juanzhou appear near the end of the 1 s slide rather
					// than at its start.
					juanzhou.addAction(Actions.delay(0.8f,Actions.sequence(Actions.run(new Runnable() {

						@Override
						public void run() {
							juanzhou.setVisible(true);
						}
					}))));
					isCanClick = false;
				}

			}else if(event.getListenerActor().getName().equals("juanzhou")){
				if(! isCanClick){
					MissionGroup.this.addAction(Actions.moveTo(weizhi-getWidth(), getY(),1f,Interpolation.bounceOut));
					juanzhou.setVisible(false);
					isCanClick = true;
				}
			}else{
				if(mInterface != null){
					mInterface.missionClick();
				}
			}

		}
		
	};
	
	public MissionGroup(int missionid,int weiZhi){
		try {
			missionInfo = GameManager.getGameManager().bridgeListener
				.getJson("select * from mission where mission_id=" + missionid)
				.getJSONObject(0);
			cqzgTools.missionInfo = missionInfo;	
			Singleton.getIntance().getUserData().setProgress(missionInfo.getInt("mission_guanka"));
			if (missionInfo.getInt("mission_reslv") <= Singleton.getIntance().getUserData().getLev()) {
				name = new Label(missionInfo.getString("mission_name"),SkinFactory.getSkinFactory().getSkin());
				name.setColor(Color.GREEN);
			} else {
				name = new Label(missionInfo.getString("mission_name"),SkinFactory.getSkinFactory().getSkin());
				name.setColor(Color.RED);
			}
			// The row of Datas.ZHANGJIE comes from the hundreds digit of mission_guanka: 203 / 100
			// = 2, minus 1 gives row 1, column 0.
			zhangjie = new Label(Datas.ZHANGJIE[missionInfo.getInt("mission_guanka")/100-1][0],SkinFactory.getSkinFactory().getSkin(),"red");
			
			Singleton.getIntance().getUserData().setProgress(missionInfo.getInt("mission_guanka"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setSize(170, 350);
		setTouchable(Touchable.enabled);
		Image back = new Image(SkinFactory.getSkinFactory().getDrawable("98"));
		back.setPosition((getWidth()-back.getWidth())/2, (getHeight()-back.getHeight())/2);
		back.setName("back");
		back.addListener(listener);
		addActor(back);
		
		Table tab = Tools.getTitlePan("99", "任务", "button");
		tab.setPosition((getWidth()-tab.getWidth())/2,260);
		addActor(tab);
		
		FrameDivision frameDivision = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "83");
		frameDivision.setSize(120, 130);
		frameDivision.setTouchable(Touchable.enabled);
		// With the panel 170 wide and the frame 120 wide, x is (170 - 120) / 2 = 25. The labels
		// below are placed in the frame's own coordinates, so name at width 100 sits at x 10.
		frameDivision.setPosition((getWidth()-frameDivision.getWidth())/2, 100);
		addActor(frameDivision);
		zhangjie.setPosition((frameDivision.getWidth()-zhangjie.getWidth())/2,frameDivision.getHeight()-zhangjie.getHeight()-10);
		frameDivision.addActor(zhangjie);
		name.setWidth(100);
		name.setWrap(true);
		name.setAlignment(Align.top);
		name.setPosition((frameDivision.getWidth()-name.getWidth())/2, 50);
		frameDivision.addActor(name);
		frameDivision.setName("div");
		frameDivision.addListener(listener);
		
		
		juanzhou = new Image(SkinFactory.getSkinFactory().getDrawable("92"));
		// Starts just left of the panel's left edge, aligned with its top, and stays hidden until
		// a back click.
		juanzhou.setPosition(-juanzhou.getWidth(), getHeight()-juanzhou.getHeight());
		addActor(juanzhou);
		juanzhou.setVisible(false);
		juanzhou.setName("juanzhou");
		juanzhou.addListener(listener);
	}
	
	JSONObject missionInfo;
	
	public JSONObject getMissionInfo() {
		return missionInfo;
	}

	public void setClick(MissionInterface mInterface){
		this.mInterface = mInterface;
	}
	
	public void setMission_id(int missionid){
		try {
			// Ids above cqzgTools.missionNum are ignored, which leaves the current labels and
			// missionInfo in place.
			if(missionid<=cqzgTools.missionNum){
			missionInfo = GameManager.getGameManager().bridgeListener
					.getJson("select * from mission where mission_id=" + missionid)
					.getJSONObject(0);

			cqzgTools.missionInfo = missionInfo;	
			Singleton.getIntance().getUserData().setProgress(missionInfo.getInt("mission_guanka"));
			// Labels are created only when neither exists; otherwise both are reused and only
			// their text changes.
			if(name==null&&zhangjie==null){
			name = new Label(missionInfo.getString("mission_name"),SkinFactory.getSkinFactory().getSkin(),"green");
			zhangjie=new Label(Datas.ZHANGJIE[missionInfo.getInt("mission_guanka")/100-1][0],SkinFactory.getSkinFactory().getSkin(),"red");
			}
			else {
				name.setText(missionInfo.getString("mission_name"));
				zhangjie.setText(Datas.ZHANGJIE[missionInfo.getInt("mission_guanka")/100-1][0]);
			}
			if (missionInfo.getInt("mission_reslv") <= Singleton.getIntance().getUserData().getLev()) {
				name.setColor(Color.GREEN);	
			} else {
				name.setColor(Color.RED);
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public interface MissionInterface{
		public void missionComplete();
		public void missionClick();
	}

	public void setWeiZhi(float weiZhi) {
		this.weizhi = weiZhi;
	}
}
