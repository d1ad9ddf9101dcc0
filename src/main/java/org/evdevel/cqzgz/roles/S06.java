package org.evdevel.cqzgz.roles;

/**
 * Hammer unit with Role's default reach and step. Level 2 multiplies each base stat by about
 * 1.238, so attack is about 321.8.
 */
public class S06 extends Soldier {
	// 锤兵
	public int[] datas = { 260, 100, 600 };

	public S06() {
		super("chuibing");
		rolename = "锤兵";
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
