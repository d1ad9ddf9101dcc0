/*
 * An abstract dialog panel. Its background is the subclass's drawable followed by a horizontally
 * mirrored copy in one row, and the panel takes that row's size. A title, given as an atlas region
 * or a string, is centred near the top, and a close button at the top-right calls shut(). By
 * default shut() pops the GameManager's current screen with false.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.interfaces.SingleClickListener;

/**界面背景 ，主要是使界面有良好的显示感
 * 
 */
public  abstract class UIBackgroud extends Table{
	
	public UIBackgroud(Object name) {
		// setBackgroudDrawable() runs up to three times from this constructor, before any subclass
		// field initialisers, so an implementation must not depend on subclass fields.
		if(setBackgroudDrawable()!=null){
			TextureRegion mirroredRegion = new TextureRegion(setBackgroudDrawable().getRegion());
			mirroredRegion.flip(true, false);
			Image mirroredImage = new Image(mirroredRegion);
			LinearGroup backgroundRow = new LinearGroup(LinearGroup.HORIZONTAL);
			backgroundRow.setMargin(0);
			backgroundRow.addActor(new Image(setBackgroudDrawable()));
			backgroundRow.addActor(mirroredImage);
			superAdd(backgroundRow);
			setSize(backgroundRow.getWidth(), backgroundRow.getHeight());
		}
		// Any name that is neither an atlas region nor a String adds no title.
		if(name!=null){
			if(name instanceof TextureAtlas.AtlasRegion){
				Image nameImage = new Image((TextureAtlas.AtlasRegion)name);
				nameImage.setPosition((getWidth()-nameImage.getWidth())/2, getHeight()-nameImage.getHeight()-15);
				addActor(nameImage);
			}else if(name instanceof String){
				Label label = new Label((String)name,SkinFactory.getSkinFactory().getSkin(),"title");
				label.setPosition((getWidth()-label.getWidth())/2, getHeight()-label.getHeight()+7);
				addActor(label);
			}
		}
		
		ImageButton close = new ImageButton(SkinFactory.getSkinFactory().getSkin(),"close");
		
		close.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				shut();
				
			}
		});
		// Positioned from the panel size, which is still zero if there was no background.
		close.setPosition(getWidth()-close.getWidth()-7, getHeight()-close.getHeight()-25);
		addActor(close);
	}
	/**设置背景
	 */
	public abstract TextureRegionDrawable setBackgroudDrawable();
	/**
	 * Subclasses may override this to change what closing does.
	 */
	public void shut(){
		GameManager.getGameManager().pop(false);
	}
}
