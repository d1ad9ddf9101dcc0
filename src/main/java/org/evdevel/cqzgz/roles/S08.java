/*
 * A ranged soldier that sets its animation, projectile, name and size values, scales its stats by
 * level, and uses animation frames to time its skills and shots.
 */
package org.evdevel.cqzgz.roles;

import org.evdevel.cqzgz.effects.Effect;

/**
 * 匈奴骑兵
 * 
 *
 */
public class S08 extends SoldierFar {
	/**
	 * The base attack, defense and max HP, in the order setLev reads them.
	 */
	public int[] datas = { 180, 120, 550};
	
	public S08() {
		super("xiongnuqibing");
		particle_attack_path = "arrow";
		this.rolename = "匈奴骑兵";
		A = 400.0F;
		// B is 9/16 of A, so 400 gives 225.
		B = A * 9.0F / 16.0F;
		S = 9.0F;
	}

	@Override
	public void onUpdate(String act, int frame, int frameCount) {
		// On the last skill frame, queued effects go to the world. During a fight it keeps facing
		// the target and shoots 15 frames before the end.
		switch (Stated.valueOf(getActionName())) {
		case SKILL:
			if (frame == frameCount - 1) {
				for (Effect e : currenteffect) {
					world.addEffect(e);
					if (e.name != null && !e.name.equals("")) {
						world.showSkillName(e.name);
					}
				}
				currenteffect.clear();
				// normal() assigns a fresh list before the next skill plays.
				currenteffect = null;
			}
			break;
		case FIGHT:
			Role r = world.findRole(mubiao);
			if (r != null) {
				dir.x = r.getX() - this.getX();
				dir.y = r.getY() - this.getY();
				dir.nor();
				if (frame == frameCount - 15) {
					onFight(r);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setLev(int lev) {
		// Each stat is base × (1 + 0.1 × lev^1.25). For example, lev 16 gives 16^1.25 = 32, so
		// attack is 180 + 180 × 3.2 = 756.
		gongjili = (float) (datas[0] + datas[0] * Math.pow(lev, 1.25) * 0.1f);
		fangyuli = (float) (datas[1] + datas[1] * Math.pow(lev, 1.25) * 0.1f);
		maxhp = (float) (datas[2] + datas[2] * Math.pow(lev, 1.25) * 0.1f);
		// The new max HP also refills current HP.
		hp = maxhp;
		super.setLev(lev);
	}

}
