package org.evdevel.cqzgz.roles;

/**
 * Sword unit with Role's default reach and a step of 5.4. Level 1 gives 143 attack, 110 defense
 * and 308 hp.
 */
public class S07 extends Soldier {
	// 剑兵
	public int[] datas = { 130, 100, 280 };

	public S07() {
		super("jianbing");
		S = BS * 1.5f;
		rolename = "剑兵";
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
