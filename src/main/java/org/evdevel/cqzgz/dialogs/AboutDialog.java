/*
 * Shows a wrapping text label inside a table placed on the inherited background, and returns the
 * dialog title through setTitle.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * 关于游戏
 *
 */
public class AboutDialog extends UIDialog {

	public AboutDialog() {
		Table table = new Table();
		Label label = new Label("春秋萌帅",SkinFactory.getSkinFactory().getSkin());
		label.setWidth(800);
		label.setWrap(true);
		table.addActor(label);
		table.pack();
		// This centres the table vertically on the background, then lowers it by a further 100
		// units.
		table.setPosition(80, (uiBackgroud.getHeight()-table.getHeight())/2-100);
		uiBackgroud.addActor(table);
		
		
	}
	@Override
	public Object setTitle() {
		return "关于";
	}

	
}
