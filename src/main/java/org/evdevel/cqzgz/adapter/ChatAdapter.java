/*
 * Builds one chat line as a packed two-row table: the sender from item[0] followed by a colon,
 * then the message from item[2], indented by 10, wrapped and 750 wide.
 */
package org.evdevel.cqzgz.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;

public class ChatAdapter extends Adapter<String[]>{
	SkinFactory skinFactory = SkinFactory.getSkinFactory();
	@Override
	public Actor getView(int position) {
		String[] item = getItem(position);
		Table table = new Table();
		String style = "green"; //绿色
		// The style switches to yellow when item[3] is non-empty; item[1] is never shown.
		if(!item[3].equals("")){
			style = "yellow";//黄色
		}
		Label name = new Label(item[0]+" :", skinFactory.getSkin(),style);
		name.setAlignment(Align.left);
		Label content = new Label(item[2], skinFactory.getSkin(), style);
		content.setAlignment(Align.left);
		content.setWrap(true);
		
		table.add(name).left().top().row();
		table.add(content).padLeft(10).top().left().width(750);
		table.layout();
		table.pack();
		return table;
	}

}
