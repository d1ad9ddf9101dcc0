package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

/**
 * Spear unit with reach A = 160, B = 90 and a step of 5.4, playing the spear sound on attack.
 * Level 1 gives 198 attack, 154 defense and 330 hp.
 */
public class S04 extends Soldier {
	// 枪兵
	public int[] datas = { 180, 140, 300 };

	public S04() {
		super("maobing");
		rolename = "枪兵";
		A = 160;
		B = A * 9f / 16f;
		S = BS * 1.5f;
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
