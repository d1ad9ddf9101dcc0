/*
 * Steps through a battle dialogue held in a JSON array, one entry per tap, showing each entry's
 * portrait and text in a framed box near the bottom of a screen-sized table. build shows entry 0,
 * and each click then shows the entry at currTalk and advances it. Once every entry has been
 * shown, the next click hides the dialog and calls the registered FrightTalkInterface, if one has
 * been set.
 */
package org.evdevel.cqzgz.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.utils.Singleton;

/**
 * @Description:战斗对话框
 */
public class FrightTalkDialog extends Dialog {
	Image renwuImage;
	Label talkLabel;
	JSONArray talkArray;
	/**
	 * Starts at 1 because build already shows entry 0; with three entries, two clicks show entries
	 * 1 and 2 and the third click ends the talk.
	 */
	int currTalk = 1;
	FrightTalkInterface frightTalkInterface;
	public FrightTalkDialog(JSONArray talkArray) {
		super("",SkinFactory.getSkinFactory().getSkin(),"black");
		setTouchable(Touchable.enabled);
		this.talkArray = talkArray;
		build();
		addListener(listener);
	}
	private void build(){
		Table fillTable = new Table();
		fillTable.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		add(fillTable).size(fillTable.getWidth(),fillTable.getHeight());
		// The table spans the base screen size, so taps anywhere on it advance the dialogue.
		fillTable.addListener(listener);
		
		FrameDivision talkDilog=new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		talkDilog.setSize(710, 150);
		talkDilog.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),0.5f);
		talkDilog.setPosition((fillTable.getWidth()-talkDilog.getWidth())/2+70, 20);
		fillTable.addActor(talkDilog);
		
		 // The initial portrait key comes from the user's numeric head image plus one, e.g. "2"
		 // gives "m03"; a non-numeric value would make Integer.valueOf throw.
		 renwuImage=new Image(SkinFactory.getSkinFactory().getDrawable("m0"+(Integer.valueOf(Singleton.getIntance().getUserData().getHeadimage())+1)));
		 renwuImage.setPosition(40, 20);
		 fillTable.addActor(renwuImage);
		 
		 talkLabel=new Label("秦王嬴政已经从李斯的口中听说了我们，并且要我们去他的宫殿，目前我们已经没有其他的选择。而李斯的言辞更是咄咄逼人",SkinFactory.getSkinFactory().getSkin());
		 talkLabel.setWidth(650);
		 talkLabel.setWrap(true);
		 // top-left alignment
		 talkLabel.setAlignment(10);
		 talkLabel.setPosition((talkDilog.getWidth()-talkLabel.getWidth())/2+30,80);
		 talkDilog.addActor(talkLabel);
		 
			try {
				setInfo(talkArray.getJSONObject(0));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		
	}
	SingleClickListener listener=new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			if(currTalk<talkArray.size()){
				try {
					setInfo(talkArray.getJSONObject(currTalk));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				currTalk++;
			}else{
				hide();
				if(frightTalkInterface!=null)
					frightTalkInterface.talkOver();
			}
		}
	};
	
	public void setInfo(JSONObject jsonObject) {
		try {
			// hero_role is lowercased before use as the drawable key. A missing field is caught
			// and printed; a missing hero_talk still leaves the new portrait in place with the old
			// text.
			renwuImage.setDrawable(SkinFactory.getSkinFactory().getDrawable(jsonObject.getString("hero_role").toLowerCase()));
			talkLabel.setText(jsonObject.getString("hero_talk"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Must be set before the final click for talkOver to be called; if it is null, the callback is
	 * skipped.
	 */
	public void setInterface(FrightTalkInterface frightTalkInterface) {
		this.frightTalkInterface = frightTalkInterface;
	}
	public interface FrightTalkInterface {
		void talkOver();
	}
}
