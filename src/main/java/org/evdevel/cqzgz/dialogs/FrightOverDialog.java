/*
 * Builds the end-of-battle result dialog from the outcome, experience, gold, two optional item
 * values and a star count passed to the constructor. A win shows a result panel with an experience
 * and gold row, an item row and three star slots, while a loss shows a taller panel holding one
 * image. getHor builds each reward cell as an icon, a name label and a "+n" label. A click
 * anywhere on the dialog hides it, switches to HomeScreen and resets cqzgTools.fighttype to -1.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.screens.HomeScreen;
import org.evdevel.cqzgz.utils.cqzgTools;

/**
 * @Description:战斗结束对话框
 */
public class FrightOverDialog extends Dialog {
	public FrightOverDialog(boolean win,int exp,int gold,String item1,String item2,int stars) {
		super("",SkinFactory.getSkinFactory().getSkin(),"black");
		// Makes the whole dialog hit-testable so the click listener below fires wherever the
		// player taps.
		setTouchable(Touchable.enabled);
		build(win,exp,gold,item1,item2,stars);
		addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
				// All three fighttype branches lead to HomeScreen; the value is then reset to -1,
				// as the pause menu's quit path also does.
				if(cqzgTools.fighttype==1){
					Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
				}else if(cqzgTools.fighttype==2){
					Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
				}else {
					Game.getIntance().change(new HomeScreen(), LoadType.DISS_LOAD, 3, true);
				}
				cqzgTools.fighttype=-1;
			}
		});
	}
	

	private void build(boolean win,int exp,int gold,String item1,String item2,int stars){
		FrameDivision division=new FrameDivision(SkinFactory.getSkinFactory().getSkin());
		division.setSize(600, 350);
		division.setEdgesDrawable(SkinFactory.getSkinFactory().getDrawable("11", TextureRegion.class),1f);
		add(division).size(division.getWidth(), division.getHeight()).padTop(20).padRight(25);
		
		Image bg=new Image(SkinFactory.getSkinFactory().getDrawable(win?"239":"240"));
		// Same placement as the pause menu's header: centered horizontally and lifted by half its
		// height so it straddles the top edge of the 350-high panel.
		bg.setPosition((division.getWidth()-bg.getWidth())/2,division.getHeight()-bg.getHeight()/2);
		division.addActor(bg);
		
	
		if(win){
			FrameDivision panel = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
			panel.setSize(550, 120);
			panel.setPosition((division.getWidth() - panel.getWidth())/2, 180);
			division.addActor(panel);
			
			Image resultImage = new Image(SkinFactory.getSkinFactory().getDrawable("241"));
			resultImage.setPosition((panel.getWidth()-resultImage.getWidth())/2-35, 60);
			panel.addActor(resultImage);
			
			// 0: horizontal layout
			LinearGroup expGroup = new LinearGroup(LinearGroup.HORIZONTAL);
			expGroup.setMargin(50);
			expGroup.addActor(getHor("经验",exp,false));
			expGroup.addActor(getHor("金币",gold,false));
			expGroup.setPosition((panel.getWidth()-expGroup.getWidth())/2+20, 5);
			panel.addActor(expGroup);
			
			LinearGroup group = new LinearGroup(LinearGroup.HORIZONTAL);
			group.setMargin(20);
			// Only whether each item is null is shown: a null item gives "+0" and any other value
			// gives "+1"; the string itself is not displayed.
			group.addActor(getHor("孙子兵法:",item1==null?0:1, true));
			group.addActor(getHor("寒铁:",item2==null?0:1, true));
			group.setPosition((division.getWidth()-group.getWidth())/2, 20);
			division.addActor(group);
			
			
			LinearGroup xing = new LinearGroup(LinearGroup.HORIZONTAL);
			xing.setMargin(40);
			// There are always three slots; the first stars of them get drawable 238 and the rest
			// get 237. So stars 2 gives two 238 images and one 237, values above 3 fill all three,
			// and 0 or less fills none.
			for (int i = 0; i < 3; i++) {
				xing.addActor(i<stars?new Image(SkinFactory.getSkinFactory().getDrawable("238")):new Image(SkinFactory.getSkinFactory().getDrawable("237")));
			}
			xing.setPosition((division.getWidth()-xing.getWidth())/2, 85);
			division.addActor(xing);
		}
		else{
			FrameDivision panel = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "51");
			panel.setSize(550, 250);
			panel.setPosition((division.getWidth() - panel.getWidth())/2, 50);
			division.addActor(panel);
			
			Image resultImage = new Image(SkinFactory.getSkinFactory().getDrawable("242"));
			resultImage.setPosition((panel.getWidth()-resultImage.getWidth())/2, 120);
			panel.addActor(resultImage);
		}
	}
	
	/**
	 * isBlock chooses a framed FrameDivision background for item cells and a plain Table for the
	 * experience and gold cells; either way the cell is 200 by 50.
	 */
	private  Table getHor(String name ,int num,boolean isBlock) {
		LinearGroup horGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		horGroup.setMargin(5);
		
		Label shuxing = new Label(name+"", SkinFactory.getSkinFactory().getSkin(),"yellow-gray");
		Label shuxingjia = new Label("+"+num, SkinFactory.getSkinFactory().getSkin(),"green");
		Table block ;
		if(isBlock){
			 block = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "42");
		}else{
			 block = new Table();
		}
		block.setSize(200, 50);
		
		// The icon is chosen by exact match with the four names build passes; any other name gets
		// no icon, only the two labels.
		if(name.equals("孙子兵法:")){
			Image img = new Image(SkinFactory.getSkinFactory().getDrawable("zb61"));
			img.setSize(50, 50);
			horGroup.addActor(img);
			
		}else if(name.equals("寒铁:")){
			Image img = new Image(SkinFactory.getSkinFactory().getDrawable("zb71"));
			img.setSize(50, 50);
			horGroup.addActor(img);
		}else if(name.equals("经验")){
			horGroup.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("61")));
		}else if(name.equals("金币")){
			horGroup.addActor(new Image(SkinFactory.getSkinFactory().getDrawable("30")));
		}
		horGroup.addActor(shuxing);
		horGroup.addActor(shuxingjia);
		// Placed at the cell's left edge and centered vertically within its 50-pixel height.
		horGroup.setPosition(0, (block.getHeight()-horGroup.getHeight())/2);
		block.addActor(horGroup);
		
		return block;
	}
}
