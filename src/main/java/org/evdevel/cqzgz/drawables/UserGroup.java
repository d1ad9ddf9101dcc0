/*
 * A hero card frame holding a name, a level line, a quality badge and a portrait. The portrait and
 * the badge stay hidden until setUserInfo() receives hero data. Passing null restores the
 * placeholder texts and hides both again.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadHomeAssets;
import org.evdevel.cqzgz.datas.HeroData;

public class UserGroup extends Group{
	
	private Label name, lev;
	public Image renwuImage;private Image pinjie;
	
	public UserGroup() {
		Image kuang = new Image(SkinFactory.getSkinFactory().getDrawable("23", TextureRegion.class));
		setSize(kuang.getWidth(), kuang.getHeight());
		addActor(kuang);
		
		name = new Label("人物名", SkinFactory.getSkinFactory().getSkin());
		name.setFontScale(0.8f);
		// A 20-unit width with wrapping lays the name out in a narrow column.
		name.setWidth(20);
		name.setWrap(true);
		name.setAlignment(Align.top);
		name.setPosition(30, 290);
		addActor(name);
		
		lev = new Label("等级: ", SkinFactory.getSkinFactory().getSkin(),"black");
		lev.setWidth(200);
		lev.setAlignment(Align.center);
		lev.setPosition((getWidth() - lev.getWidth()) / 2, 320);
		addActor(lev);
		
		pinjie = new Image(LoadHomeAssets.pinjie[1]);
		pinjie.setPosition(190, 310);
		pinjie.setVisible(false);
		addActor(pinjie);

		renwuImage = new Image(SkinFactory.getSkinFactory().getDrawable("m02"));
		renwuImage.setVisible(false);
		renwuImage.setSize(180, 250);
		renwuImage.setPosition((getWidth() - renwuImage.getWidth()) / 2, (getHeight() - renwuImage.getWidth()) / 2 - 55);
		addActor(renwuImage);
	}
	public HeroData getUserInfo() {
		return userInfo;
	}
	public void setShowPinjie(boolean isShow) {
		this.pinjie.setVisible(isShow);
	}
	private HeroData userInfo;

	public void setUserInfo(HeroData userInfo) {
		this.userInfo = userInfo;
		if(userInfo!=null){
			name.setText(userInfo.getName());
			lev.setText("等级: "+userInfo.getLev());
			renwuImage.setVisible(true);
			// The portrait drawable name is "m0" plus role+1, so role 0 gives "m01".
			renwuImage.setDrawable(SkinFactory.getSkinFactory().getDrawable("m0"+(userInfo.getRole()+1)));
			setShowPinjie(true);
			// The quality value indexes the pinjie array directly.
			pinjie.setDrawable(LoadHomeAssets.pinjie[userInfo.getQuality()]);
		}else{
			name.setText("人物名");
			lev.setText("等级: ");
			setShowPinjie(false);
			renwuImage.setVisible(false);
		}
	}
}
