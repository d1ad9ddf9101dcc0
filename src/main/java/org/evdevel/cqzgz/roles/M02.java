/*
 * A Soldier subtype with fixed stat bases and growth, leveled through setLev, that plays
 * sound_daojian for attacks.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

public class M02 extends Soldier {
	/**
	 * Static, so every M02 instance shares these bases.
	 */
	public static int[] datas={28,19,35,24};
	public float[] chengzhang={3,1,4,2};
	public M02() {
		super("mengjiang");
		rolename = "猛将";
		S = 7.2f;
	}

	@Override
	public void setLev(int level) {

		// Each level adds a quarter of the growth: level 4 gives (28+3)*10 = 310.
		gongjili=(datas[0]+level*chengzhang[0]*0.25f)*10;
		fangyuli=(datas[2]+level*chengzhang[2]*0.25f)*4;
		jinenggongji=(datas[1]+level*chengzhang[1]*0.25f)*10;
		maxmp=(datas[1]+level*chengzhang[1]*0.25f)*1;
		mp=maxmp;
		maxhp=(datas[2]+level*chengzhang[2]*0.25f)*25;
		hp=maxhp;
		daibingshu=(int)(datas[3]+level*chengzhang[3]*0.25f)*0.25f;

		super.setLev(level);
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_daojian);
	}
}
