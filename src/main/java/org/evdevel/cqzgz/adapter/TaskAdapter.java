/*
 * Builds one task cell: a checkable division of 320 by 50 named "div" plus its position, holding a
 * centred horizontal group with the mission name and a status label. Every division joins the
 * public ButtonGroup, which the constructor sets to keep exactly one checked.
 */
package org.evdevel.cqzgz.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.utils.SkinFactory;

public class TaskAdapter extends Adapter<JSONObject>{
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	public ButtonGroup buttonGroup = new ButtonGroup();
	
	public TaskAdapter() {
		buttonGroup.setMinCheckCount(1);
		buttonGroup.setMaxCheckCount(1);
	}
	@Override
	public Actor getView(int position) {
		CheckedDivision division = new CheckedDivision(skinFactory.getSkin(), "task");
		// The "div"+position name lets other code look up a given cell in the list.
		division.setName("div"+position);
		buttonGroup.add(division);
		division.setSize(320,50);
		JSONObject jsonObject = items.get(position);  
		try {
			Label label = new Label(jsonObject.getString("mission_name"), skinFactory.getSkin(), "yellow-gray");
			label.setWidth(180);
			label.setAlignment(Align.center);
			Label statusLabel = null;
			// Status 0 shows 未完成, 1 shows 未领取 and 2 shows 已领取; any other value, including
			// negatives, shows 未接受.
			if(jsonObject.getInt("status")==0){
				statusLabel = new Label("(未完成)", skinFactory.getSkin(), "yellow-gray");
			}else if(jsonObject.getInt("status")==1){
				statusLabel = new Label("(未领取)", skinFactory.getSkin(), "yellow-gray");
			}else if(jsonObject.getInt("status")==2){
				statusLabel = new Label("(已领取)", skinFactory.getSkin(), "yellow-gray");
			}else{
				statusLabel = new Label("(未接受)", skinFactory.getSkin(), "yellow-gray");
			}
			// The status label is named "zhuangtai", so its text can be found and replaced inside
			// the division.
			statusLabel.setName("zhuangtai");
			LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
			linearGroup.setMargin(15);
			linearGroup.addActor(label);
			linearGroup.addActor(statusLabel);
			// Centres the group in the division: a group 200 wide and 30 high lands at (60, 10).
			linearGroup.setPosition((division.getWidth()- linearGroup.getWidth())/2, (division.getHeight()- linearGroup.getHeight())/2);
			division.addActor(linearGroup);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return division;
	}

}
