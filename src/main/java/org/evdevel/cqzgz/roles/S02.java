package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

/**
 * Cavalry unit with reach A = 160, B = 90 and a step of 9 per frame, playing the spear sound on
 * attack. Level 1 gives 220 attack, 176 defense and 660 hp.
 */
public class S02 extends Soldier {
	// 骑兵
	public int[] datas = { 200, 160, 600 };

	public S02() {
		super("qibing");
		rolename = "骑兵";
		A = (BA * 2 + 120) - 120;
		B = A * 9f / 16f;
		S = BS * 2.5f;
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_qiang);
	}

	@Override
	public void setLev(int lev) {
		gongjili = (float) (datas[0] + datas[0] * Math.pow(lev, 1.25f) * 0.1f);
		fangyuli = (float) (datas[1] + datas[1] * Math.pow(lev, 1.25f) * 0.1f);
		maxhp = (float) (datas[2] + datas[2] * Math.pow(lev, 1.25f) * 0.1f);
		hp = maxhp;
		super.setLev(lev);
	}
}
