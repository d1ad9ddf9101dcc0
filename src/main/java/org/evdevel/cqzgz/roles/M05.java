/*
 * A Soldier subtype whose setLev scales fixed bases by growth per level and whose attacks play
 * sound_daojian.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.cqzgz.assets.LoadPubAssets;

public class M05 extends Soldier {
	public static int[] datas={35,26,24,24};
	public float[] chengzhang={4,2,3,1};

	public M05() {
		super("cike");
		rolename = "刺客";
		S = 7.2f;
	}

	@Override
	public void setLev(int level) {
		
		gongjili=(datas[0]+level*chengzhang[0]*0.25f)*10;
		fangyuli=(datas[2]+level*chengzhang[2]*0.25f)*4;
		jinenggongji=(datas[1]+level*chengzhang[1]*0.25f)*10;
		maxmp=(datas[1]+level*chengzhang[1]*0.25f)*1;
		mp=maxmp;
		// maxhp uses the same index as fangyuli: level 4 gives (24+3)*25 = 675.
		maxhp=(datas[2]+level*chengzhang[2]*0.25f)*25;
		hp=maxhp;
		// With a growth of 1 the troop count moves slowly: level 4 gives (int)25 * 0.25 = 6.25.
		daibingshu=(int)(datas[3]+level*chengzhang[3]*0.25f)*0.25f;
		
		super.setLev(level);
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_daojian);
	}
}
