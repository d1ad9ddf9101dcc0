/*
 * A ranged SoldierFar subtype with an arrow attack particle path and an A of 560 that plays
 * sound_jian for attacks.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

public class M04 extends SoldierFar {

	public static int[] datas={32,27,24,24};
	public float[] chengzhang={3.5f,2,2.5f,2};

	public M04() {
		super("sheshou");
		particle_attack_path="arrow";

		rolename = "射手";
		A=560;
		B=A*9/16f;
		S = 7.2f;
	}

	@Override
	public void setLev(int level) {

		gongjili=(datas[0]+level*chengzhang[0]*0.25f)*10;
		// Quarter growth steps give fractional stats: level 1 gives fangyuli (24+0.625)*4 = 98.5.
		fangyuli=(datas[2]+level*chengzhang[2]*0.25f)*4;
		jinenggongji=(datas[1]+level*chengzhang[1]*0.25f)*10;
		maxmp=(datas[1]+level*chengzhang[1]*0.25f)*1;
		mp=maxmp;
		maxhp=(datas[2]+level*chengzhang[2]*0.25f)*25;
		hp=maxhp;
		daibingshu=(int)(datas[3]+level*chengzhang[3]*0.25f)*0.25f;
		// Called after the fields are set, so the base setLev runs with this level's values.
		super.setLev(level);
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_jian);
	}
}
