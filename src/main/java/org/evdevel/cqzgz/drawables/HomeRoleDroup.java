/*
 * Shows the player's profile strip on the welcome screen. It holds an avatar frame, an arrow, the
 * nickname, the level, three resource counters and a combat-power bar. build reads each value once
 * from Singleton's user data and lays the actors out absolutely in a 560x111 area. The counter and
 * level labels are public fields so other code can change their text later.
 */
package org.evdevel.cqzgz.drawables;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedDivision;
import com.evdevel.gdx.core.ui.FrameDivision;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadHomeAssets;
import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 欢迎页面上的玩家资料展示
 * 
 */
public class HomeRoleDroup extends Group {
	public HomeRoleDroup() {
		build();
	}

	private void build() {
		// On and off both use the same drawable, so checking shows no change.
		Drawable offDrawable = SkinFactory.getSkinFactory().getDrawable("160");
		Drawable onDrawable = SkinFactory.getSkinFactory().getDrawable("160");
		Drawable backgroundDrawable = SkinFactory.getSkinFactory().getDrawable("159");
		CheckedDivision.CheckedDivisionStyle style = new CheckedDivision.CheckedDivisionStyle(onDrawable, offDrawable, backgroundDrawable);
		CheckedDivision headDiv = new CheckedDivision(style);
		// The avatar drawable name is headimage plus 228, e.g. headimage "3" gives drawable "231".
		headDiv.add(new Image(SkinFactory.getSkinFactory().getDrawable(
				(Integer.valueOf(Singleton.getIntance().getUserData().getHeadimage()) + 228) + "")));
		headDiv.setTouchable(Touchable.disabled);
		// The size is set here, before the positions below that are measured from getHeight().
		setSize(560, 111);
		headDiv.setPosition(0, 0);
		addActor(headDiv);
		Image arrowImage = new Image(SkinFactory.getSkinFactory().getDrawable("168"));
		// The arrow sits just right of the avatar, 15 below the top edge.
		arrowImage.setPosition(headDiv.getWidth(), getHeight() - arrowImage.getHeight() - 15);
		addActor(arrowImage);
		Label nameLabel = new Label(Singleton.getIntance().getUserData().getNickname(), SkinFactory.getSkinFactory()
				.getSkin());
		nameLabel.setWidth(120);
		nameLabel.setAlignment(Align.center);
		nameLabel.setPosition(headDiv.getWidth() + 8, (getHeight() - nameLabel.getHeight()) / 2);
		addActor(nameLabel);
		levLabel = new Label("LV" + Singleton.getIntance().getUserData().getLev(), SkinFactory.getSkinFactory()
				.getSkin(), "black");
		levLabel.setPosition(headDiv.getWidth() + 10, getHeight() - levLabel.getHeight());
		addActor(levLabel);
		// These assign the label fields. The Image locals declared next shadow the same names, so
		// this.yuanbao and so on below mean the labels.
		yuanbao = new Label(Singleton.getIntance().getUserData().getHcoin() + "", SkinFactory.getSkinFactory()
				.getSkin());
		jinqian = new Label(Singleton.getIntance().getUserData().getMcoin() + "", SkinFactory.getSkinFactory()
				.getSkin());
		yao = new Label(Singleton.getIntance().getUserData().getTili() + "", SkinFactory.getSkinFactory().getSkin());
		Image yuanbao = new Image(LoadPubAssets.yuanbao);
		Image jinqian = new Image(LoadPubAssets.jinqian);
		Image yao = new Image(LoadHomeAssets.yao);
		LinearGroup resourceGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		resourceGroup.setMargin(15);

		resourceGroup.addActor(getDiv(yuanbao, this.yuanbao));
		resourceGroup.addActor(getDiv(jinqian, this.jinqian));
		resourceGroup.addActor(getDiv(yao, this.yao));
		// The resource row starts 10 right of the arrow and is aligned to the top edge.
		resourceGroup.setPosition(arrowImage.getX() + arrowImage.getWidth() + 10, getHeight() - resourceGroup.getHeight());
		addActor(resourceGroup);
		// Runs before the power label below reads getZhanli.
		Singleton.getIntance().getUserData().setZhanli();

		LinearGroup zhanliGroup = new LinearGroup(LinearGroup.HORIZONTAL);
		Image zhanliImage = new Image(SkinFactory.getSkinFactory().getDrawable("96"));
		zhanli = new Label(Singleton.getIntance().getUserData().getZhanli() + "", SkinFactory.getSkinFactory().getSkin(), "yellow");
		zhanli.setWidth(100);

		// Nine-patch with 50-pixel left and right borders and 10-pixel top and bottom ones, so
		// 270x41 stretches only the middle.
		NinePatch nBackground = new NinePatch(SkinFactory.getSkinFactory().getDrawable("95", TextureRegion.class), 50, 50,
				10, 10);
		Table bg = new Table(nBackground);
		bg.setSize(270, 41);

		zhanliGroup.addActor(zhanliImage);
		zhanliGroup.addActor(zhanli);
		bg.add(zhanliGroup);

		// The power bar starts at the arrow's right edge, directly under the resource row.
		bg.setPosition(arrowImage.getX() + arrowImage.getWidth(), resourceGroup.getY() - bg.getHeight());
		addActor(bg);
	}

	public Label zhanli, yao, levLabel, jinqian, yuanbao;

	/**
	 * 
	 * @param img
	 *            金币/元宝图标
	 * @param num
	 *            数量
	 */
	private FrameDivision getDiv(Image img, Label num) {
		// Each counter is a 100x30 frame. The 31x32 icon hangs 15 past its left edge, and the
		// label spans the full width, scaled to 0.7 and centred.
		FrameDivision div = new FrameDivision(SkinFactory.getSkinFactory().getSkin(), "116");
		div.setSize(100, 30);
		img.setSize(31f, 32);
		img.setPosition(-15, -1);
		div.addActor(img);

		num.setWidth(100);
		num.setFontScale(0.7f);
		num.setAlignment(Align.center);
		num.setPosition((div.getWidth() - num.getWidth()) / 2, (div.getHeight() - num.getHeight()) / 2);
		div.addActor(num);
		return div;
	}

}
