/*
 * Builds a vertical reward card, 186 wide, holding the "uptitle" label, a goods box with a coin
 * image and the reward amount, and a button whose text and touchability come from "can". Every
 * button gets the listener given earlier through setsingleClickListener. Each button is named from
 * "name" plus the 1-based position, so buttons on different cards get different names.
 */
package org.evdevel.cqzgz.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.cqzgz.drawables.GoodsBox;
import org.evdevel.cqzgz.interfaces.SingleClickListener;

public class RewardAdapter extends Adapter<JSONObject>{
	SingleClickListener singleClickListener;
	@Override
	public Actor getView(int position) {
		JSONObject jo = items.get(position);
		LinearGroup linearGroup = new LinearGroup(LinearGroup.VERTICAL); 
		try {
			linearGroup.setMargin(10);
			Label up = new Label(jo.getString("uptitle"), SkinFactory.getSkinFactory().getSkin(),"blue-gray");
			up.setFontScale(0.9f);
			up.setAlignment(Align.center);
			TextButton  button = null;
			if(jo.has("can")){
				/**
				 * 1 可领取
				 * 0 不可领取
				 * -1 已领取
				 */
				if(jo.getInt("can") == 1){
					button = Tools.createTextButton("领取奖励", SkinFactory.getSkinFactory().getSkin(), "default");
					button.setTouchable(Touchable.enabled); 
				}else{
					if(jo.getInt("can") == 0)
						button = Tools.createTextButton("领取", SkinFactory.getSkinFactory().getSkin(), "default");
					else
						button = Tools.createTextButton("已经领取", SkinFactory.getSkinFactory().getSkin(), "default");
					button.setTouchable(Touchable.disabled); 
				}
				
			}
			
			// Attaches whichever listener is set when the view is built; setting a new one later
			// does not reach views that already exist.
			button.addListener(singleClickListener);
			// For example, "name" "sign" at position 0 gives "sign1".
			button.setName(jo.getString("name")+(position+1));
			
			GoodsBox goodsBox = new GoodsBox(SkinFactory.getSkinFactory().getSkin());
			goodsBox.setTouchable(Touchable.disabled);

			Image coin = new Image(SkinFactory.getSkinFactory().getDrawable("30"));
			int reward = jo.getInt("reward");
			String text = reward+"";
			// Amounts of 10000 and more are shown in 万 using integer division: 25000 becomes "2万",
			// while 9999 stays "9999".
			if(reward >= 10000){
				text = reward/10000+"万";
			}
			Label rewardLabel = new Label(text, SkinFactory.getSkinFactory().getSkin(), "yellow-gray");
			goodsBox.add(coin).row();
			goodsBox.add(rewardLabel);
			
			linearGroup.addActor(up);
			linearGroup.addActor(goodsBox);
			linearGroup.addActor(button);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		linearGroup.setWidth(186);
		return linearGroup;
	}

	public void setsingleClickListener(SingleClickListener singleClickListener) {
		this.singleClickListener = singleClickListener;
	}
	
	
	
}
