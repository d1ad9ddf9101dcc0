/*
 * A Soldier subtype that sets its stats from per-level growth and plays sound_daojian on attack.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

public class M01 extends Soldier {

	/**
	 * Indexes match chengzhang: 0 gives gongjili, 1 gives jinenggongji and maxmp, 2 gives fangyuli
	 * and maxhp, and 3 gives daibingshu.
	 */
	public int[] datas={28/*攻击*/,21/*技力*/,27,40/*带兵数*/};
	public float[] chengzhang={2,2,2,4};
	public M01() {
		super("tongshuai");
		rolename = "统率";
		A=160;
		B=A*9/16f;
		S = 7.2f;

	}

	@Override
	public void setLev(int level) {

		gongjili=(datas[0]+level*chengzhang[0]*0.25f)*10;
		fangyuli=(datas[2]+level*chengzhang[2]*0.25f)*4;
		jinenggongji=(datas[1]+level*chengzhang[1]*0.25f)*10;
		maxmp=(datas[1]+level*chengzhang[1]*0.25f)*1;
		mp=maxmp;
		maxhp=(datas[2]+level*chengzhang[2]*0.25f)*25;
		hp=maxhp;
		// The int cast truncates only the sum, which is then quartered: level 1 gives 41, so
		// daibingshu is 10.25.
		daibingshu=(int)(datas[3]+level*chengzhang[3]*0.25f)*0.25f;
		
		super.setLev(level);
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_daojian);
	}
}
