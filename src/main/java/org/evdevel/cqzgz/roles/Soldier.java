/*
 * A melee soldier whose normal() runs its choices for each tick. First it tries a random active
 * skill it can afford. If none is used, it keeps its target or picks one: a fixed column lookup
 * for ids below 100, then the nearest enemy by ovaldis. It attacks when the target is within
 * distance 1 and the delay has passed, and otherwise walks toward it. walk() checks the target
 * again on each step. The lastfight timestamp and the flow flag are shared between both methods to
 * pace attacks and chasing.
 */
package org.evdevel.cqzgz.roles;

import com.evdevel.gdx.utils.SkinFactory;

import java.util.List;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.utils.Singleton;

public class Soldier extends Role {

	public Soldier(String name) {
		super(Singleton.getIntance().animMap.get(name));
	}

	@Override
	public void normal() {
		// Nothing happens unless the fight state is 1 and stated_xuanyun is clear.
		if (world.getFightStated() == 1 && !stated_xuanyun) {
			// 技能
			synchronized (initiatives) {
				if (initiatives.size() > 0 && !jn24_jinyan) {
					EffectData effectData = initiatives.get(random.nextInt(initiatives.size()));
					if (mp >= effectData.getCost()) {
						// If use() succeeds but yields an empty list, the list is dropped. If it
						// yields null, the skill is reset so it can be tried again.
						if (effectData.use()) {
							currenteffect = effectData.createEffect(this, world);
							if (currenteffect != null && currenteffect.size() != 0) {
								play(Stated.SKILL.toString());
								mp -= effectData.getCost();
								// Casting restarts the melee delay timer.
								lastfight = System.currentTimeMillis();
								return;
							} else if (currenteffect != null) {
								currenteffect = null;
							} else {
								effectData.reset();
							}
						}
					}
				}
			}

			float dis = 0;

			Role r;
			r = world.findRole(mubiao);

			if (r == null) {
				flow = false;
				if (id < 100) {
					// 己方
					int enemyCamp = (camp == PLAYER ? ENEMY : PLAYER);
					for (int i = 0; i < 3; i++) {
						// This looks for a target in the opposing camp, at an offset of 20 when
						// enemyCamp is nonzero. It checks the same column (id mod 4) across three rows
						// of 4. For example, id 5 in camp 0 checks ids 21, 25 and 29.
						Role roletemp = world.findRole((enemyCamp != PLAYER ? 20 : 0) + getId() % 4 + i * 4);
						if (roletemp != null) {
							r = roletemp;
							setMubiao(r.getId());
							break;
						}
					}
				}
			}

			if (r == null) {
				int enemyCamp = (camp == PLAYER ? ENEMY : PLAYER);

				List<Role> roles = world.findRoles(enemyCamp);

				if (roles.size() > 0) {
					// Starting at the maximum lets the first enemy win. The target is updated on
					// each closer enemy.
					dis = Integer.MAX_VALUE;
					for (int i = 0; i < roles.size(); i++) {
						Role roletemp = roles.get(i);
						float tempdis = ovaldis(roletemp);
						if (dis > tempdis) {
							dis = tempdis;
							r = roletemp;
							setMubiao(r.getId());
						}
					}
				}
			} else {
				dis = ovaldis(r);
			}

			if (r != null) {
				flow = true;
				if (1f >= dis) {
					long current = System.currentTimeMillis();
					// This guard keeps a clock that has moved backwards from blocking attacks
					// forever.
					if (current < lastfight) lastfight = current;
					// For example, with a delay of 1000, lastfight at 5000 and now at 5800, it
					// keeps waiting. At 6000 it attacks.
					if (current - lastfight >= this.getDelay()) {
						lastfight = current;
						play(Stated.FIGHT.toString());
					}
				} else
					walkTo(r.getX(), r.getY(), walkspeed, null);
			}
		}
	}

	@Override
	public void playAttSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_daojian);
	}

	@Override
	protected void walk(float delta) {
		Role r = world.findRole(mubiao);

		if (r == null) {
			// flow means it was chasing. When the target is lost, it switches to NORMAL once and
			// then walks normally on later steps.
			if (flow) {
				play(Stated.NORMAL.toString());
				flow = false;
			} else {
				super.walk(delta);
			}
			return;
		}
		if (this.ovaldis(r) > 1) {
			walkTo(r.getX(), r.getY(), walkspeed, null);
			super.walk(delta);
			return;
		}
		long current = System.currentTimeMillis();
		if (current < lastfight) lastfight = current;
		// An attack is also held back while state is 3.
		if (current - lastfight >= this.getDelay() && state !=3 ) {
			lastfight = current;
			play(Stated.FIGHT.toString());
		} else super.walk(delta);
	}

}
