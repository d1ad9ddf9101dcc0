/*
 * Archer, a far-range soldier with an arrow particle. Its reach is A = 480, B = 270, and each
 * level raises its stats by the shared formula.
 */
package org.evdevel.cqzgz.roles;

public class S01 extends SoldierFar {
	// 弓兵
	public int[] datas = { 140, 80, 250 };// 攻击力、防御力、HP

	public S01() {
		super("gongbing");
		particle_attack_path = "arrow";
		rolename = "弓兵";
		A = (BA * 6 + 120) - 120;
		B = A * 9f / 16f;
	}

	@Override
	public void setLev(int lev) {
		// Level 1 gives attack 140*1.1 = 154.
		gongjili = (float) (datas[0] + datas[0] * Math.pow(lev, 1.25f) * 0.1f);
		fangyuli = (float) (datas[1] + datas[1] * Math.pow(lev, 1.25f) * 0.1f);
		maxhp = (float) (datas[2] + datas[2] * Math.pow(lev, 1.25f) * 0.1f);
		hp = maxhp;
		super.setLev(lev);
	}
}
