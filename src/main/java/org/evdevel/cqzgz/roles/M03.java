/*
 * A ranged SoldierFar subtype with its own bases, growth and A value that plays sound_huo on
 * attack.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

public class M03 extends SoldierFar {

	public static int[] datas={22,35,24,24};
	public float[] chengzhang={1,4,2,3};

	public M03() {
		super("ceshi");
		rolename = "策士";
		A=400;
		// A*9/16f makes B nine sixteenths of A: 400 gives 225.
		B=A*9/16f;
		S = 7.2f;
	}

	@Override
	public void setLev(int level) {

		gongjili=(datas[0]+level*chengzhang[0]*0.25f)*10;
		fangyuli=(datas[2]+level*chengzhang[2]*0.25f)*4;
		jinenggongji=(datas[1]+level*chengzhang[1]*0.25f)*10;
		maxmp=(datas[1]+level*chengzhang[1]*0.25f)*1;
		// Leveling refills mp and hp to their new maxima.
		mp=maxmp;
		maxhp=(datas[2]+level*chengzhang[2]*0.25f)*25;
		hp=maxhp;
		daibingshu=(int)(datas[3]+level*chengzhang[3]*0.25f)*0.25f;

		super.setLev(level);
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_huo);
	}
}
