/*
 * Shows the help text in a UI dialog titled 帮助. help.txt is read from internal files as GBK, one
 * line at a time with a newline restored after each, and the text goes into a wrapped label inside
 * an 840 by 400 scroll pane.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;

import java.io.BufferedReader;
import java.io.IOException;

public class HelpDialog extends UIDialog {

	@Override
	public Object setTitle() {
		return "帮助";
	}
	
	public HelpDialog() {
		StringBuilder sb=new StringBuilder();
		try {
			
			BufferedReader br=new BufferedReader(Gdx.files.internal("help.txt").reader("GBK"));
			String tmp;
			while((tmp=br.readLine())!=null){
				sb.append(tmp+"\n");
			}
			
		} catch (IOException e) {
			// On a read error the trace is printed, and the lines read so far are still displayed.
			e.printStackTrace();
		}
		
		Label label=new Label(sb.toString(), SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		label.setSize(800, 800);
		label.setWrap(true);
		ScrollPane scrollPane=new ScrollPane(label);
		scrollPane.setSize(840, 400);
		scrollPane.setPosition(70,50);
		uiBackgroud.addActor(scrollPane);
		

	}

}
