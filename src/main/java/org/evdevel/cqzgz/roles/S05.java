package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

/**
 * Chariot unit with reach A = 160, B = 90 and a step of 7.2, playing the spear sound on attack.
 * Level 1 gives 253 attack, 308 defense and 880 hp.
 */
public class S05 extends Soldier {
	// 车兵
	public int[] datas = { 230, 280, 800 };

	public S05() {
		super("chebing");
		rolename = "车兵";
		A = 160;
		B = A * 9f / 16f;
		S = BS * 2;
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
