/*
 * A ranged SoldierFar subtype with an A of 320 and its own bases and growth that plays sound_huo
 * on attack.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

public class M06 extends SoldierFar {

	/**
	 * These are the same bases as M04, so only chengzhang differs.
	 */
	public static int[] datas={32,27,24,24};
	public float[] chengzhang={1.5f,3,3.5f,2};

	public M06() {
		super("xianshi");
		rolename = "贤士";
		A=320;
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
		// Level 2 gives 24+1 = 25, so daibingshu is 6.25; level 3 gives 25.5, which truncates to
		// 25, so the value stays the same.
		daibingshu=(int)(datas[3]+level*chengzhang[3]*0.25f)*0.25f;
		
		super.setLev(level);
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_huo);
	}
}
