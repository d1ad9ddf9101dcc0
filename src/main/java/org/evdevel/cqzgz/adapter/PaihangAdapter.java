/*
 * Builds a leaderboard row: a framed area of 850 by 45 with three expanding cells showing the
 * rank, the "one" field, and the "two" field floored to an integer. Any JSON error is printed, and
 * the row is returned with whatever cells were added before it.
 */
package org.evdevel.cqzgz.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;

public class PaihangAdapter extends Adapter<JSONObject> {

	@Override
	public Actor getView(int position) {
		LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
		group.setHeight(60);
		FrameDivision fd = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "55");

		try {
			JSONObject json = items.get(position);
			
		
			Table table = new Table(100, 50);
			// When num is below 3, an image is shown whose drawable name is 183 plus the position,
			// not plus num. Otherwise the label shows num+1, so num 5 displays "6".
			if(json.getInt("num") < 3){
				Image img = new Image(SkinFactory.getSkinFactory().getDrawable((183+position)+""));
				table.add(img);
			}else{
				Label one = new Label(json.getInt("num")+1+"", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
				table.add(one);
			}
			fd.add(table).expand();
			
			Table table2 = new Table(50, 50);
			Label two = new Label(json.getString("one"), SkinFactory.getSkinFactory().getSkin(), "blue-gray");
			table2.add(two);
			fd.add(table2).expand();
			
			Table table3 = new Table(100, 50);
			// "two" is read as a string, parsed as a float and floored, so "12.7" displays "12".
			Label three = new Label((int)Math.floor(Float.valueOf(json.getString("two"))) + "", SkinFactory.getSkinFactory().getSkin(), "blue-gray");
			fd.setSize(850, 45);
			table3.add(three);
			fd.add(table3).expand();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		group.addActor(fd);
		return group;
	}

}
