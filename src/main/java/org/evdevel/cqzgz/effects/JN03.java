/*
 * Passive block with a chance to trigger. use succeeds at random with probability percent, and
 * tick and reset are emptied out, so no cooldown applies. createEffect only shows a "gedang"
 * animation 160 units above the caster.
 */
package org.evdevel.cqzgz.effects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 技能-格挡（被动）
 * 按百分比概率触发，随机数小于概率时生效
 ************************************************/
public class JN03 extends EffectData {
	private Random random = new Random();

	@Override
	public List<Effect> createEffect(final Role src, IWorld world) {
		List<Effect> list = new ArrayList<Effect>();
		Effect effect = new Effect(Singleton.getIntance().animMap.get("gedang"), world);
		effect.setPosition(src.getX(), src.getY() + 160);
		list.add(effect);
		return list;
	}

	@Override
	public void reset() {

	}

	@Override
	public float tick(float delta) {
		// Always reports zero progress, since this skill never cools down.
		return 0;
	}

	@Override
	public boolean use() {
		// A percent of 0.15 gives a chance of 15. Rolls 0..14 succeed, which is 15 of 100.
		float chance = (getPercent() * 100);
		int roll = random.nextInt(100);
		System.out.println(roll);
				return roll < chance ;
	}
}
