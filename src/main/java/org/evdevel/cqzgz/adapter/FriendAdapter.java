/*
 * Builds one horizontal row per friend JSON object, holding a checkable head image and the
 * nickname. Every row's checkable joins one ButtonGroup capped at one checked, and the row at
 * position 0 starts checked. A click anywhere on a row checks that row's checkable, which the
 * listener finds because row and checkable share the same name. removeButtons detaches every
 * button from the group.
 */
package org.evdevel.cqzgz.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.interfaces.SingleClickListener;

public class FriendAdapter extends Adapter<JSONObject> {
	ButtonGroup buttonGroup = new ButtonGroup();
	public FriendAdapter() {
		buttonGroup.setMaxCheckCount(1);
	}
	
	@Override
	public Actor getView(int position) {
		LinearGroup linearGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		// The row and its checkable both take the position as their name; the click listener
		// relies on this match.
		linearGroup.setName(position+"");
		try {
			JSONObject json = items.get(position);
			System.out.println(json);
			linearGroup.setSize(200, 120);
			linearGroup.setMargin(15);
			
			CheckedDivision cd = new CheckedDivision(SkinFactory.getSkinFactory().getSkin());
			cd.setName(position+"");
			// The "headimage" prefix is stripped and 228 is added to the number, so "headimage7"
			// gives drawable "235".
			String headimage = Integer.parseInt(json.getString("headimage").replace("headimage", ""))+228+"";
			cd.add(new Image(SkinFactory.getSkinFactory().getDrawable(headimage)));
			if(position == 0)
				cd.setChecked(true);
			buttonGroup.add(cd);
			linearGroup.addActor(cd);
			
			Label label = new Label(json.getString("nickname"), SkinFactory.getSkinFactory().getSkin());
			label.setWidth(60);
			label.setAlignment(Align.center);
			linearGroup.addActor(label);
			linearGroup.addListener(singleClickListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return linearGroup;
	}
	
	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}
	public void setButtonGroup(ButtonGroup buttonGroup) {
		this.buttonGroup = buttonGroup;
	}

	/**
	 * A single listener instance is attached to every row, and the row that was clicked comes from
	 * getListenerActor.
	 */
	SingleClickListener singleClickListener = new SingleClickListener() {
		public void onClick(InputEvent event, float x, float y) {
			LinearGroup row = (LinearGroup) event.getListenerActor();
			CheckedDivision cd = (CheckedDivision) row.findActor(row.getName());
			// Only checks and never unchecks, so clicking the row that is already selected leaves
			// it selected.
			if(!cd.isChecked())
				cd.setChecked(true);
		};
	};
	
	public void removeButtons(){
		// iterate over a copy, removing shifts the group's own list
		Array<Button> buttons = new Array<Button>(buttonGroup.getButtons());
		for(Button button : buttons){
			buttonGroup.remove(button);
		}
	}

}
