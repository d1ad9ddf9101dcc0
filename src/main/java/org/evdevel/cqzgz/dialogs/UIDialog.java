/*
 * Provides a base dialog whose only content is a `UIBackgroud`. Subclasses customise it through
 * three hooks: background drawable, title and shut behaviour. `setTitle` runs during construction,
 * so an override sees its own class's fields not yet initialised.
 */
package org.evdevel.cqzgz.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.drawables.UIBackgroud;

public class UIDialog extends Dialog {
    
	protected UIBackgroud uiBackgroud;
	public UIDialog(){
		super("", SkinFactory.getSkinFactory().getSkin(),"nobackgroud");
		
		clearChildren();
		uiBackgroud = new UIBackgroud(setTitle()) {
			
			@Override
			public TextureRegionDrawable setBackgroudDrawable() {
				return UIDialog.this.setBackgroudDrawable();
			}
			
			@Override
			public void shut() {
				// If the hook returns false, `UIBackgroud`'s own shut runs instead.
				if(!UIDialog.this.shut())
					super.shut();
			}
		};
		add(uiBackgroud).size(uiBackgroud.getWidth(),uiBackgroud.getHeight());
		pack();
	}
	
	public TextureRegionDrawable setBackgroudDrawable(){
		return new TextureRegionDrawable(SkinFactory.getSkinFactory().getDrawable("24", TextureRegion.class));
	}
	
	public Object setTitle(){
		return null;
	}
	
	
	public boolean shut(){
		hide();
		return true;
	}

	@Override
    protected void finalize() throws Throwable {
	    super.finalize();
	    Gdx.app.debug("recycle", toString());
    }
	
}
