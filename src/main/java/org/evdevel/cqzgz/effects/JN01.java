/*
 * Lowers the attack of enemy roles inside an ellipse around the caster for the skill's duration.
 * createEffect collects targets with ovaldis and returns two mirrored "dahou" effects 30 units to
 * each side. Only the left effect carries the logic: on its last animation frame it applies
 * percent and extra as an attack reduction, and when its timer expires it sets both values back to
 * zero. If no enemy is in range, the returned list is empty.
 */
package org.evdevel.cqzgz.effects;

import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 技能- 降低技能范围内敌方目标的攻击，持续一段时间
 * */
public class JN01 extends EffectData {


	public List<Effect> createEffect(final Role src, final IWorld world) {
		final List<Effect> list = new ArrayList<Effect>();
		float scope = 80 * getScope();
		// The vertical radius is 9/16 of the horizontal one. getScope 2 gives radii of 160 and 90,
		// before the battleground scale is applied.
		float scopeY = 9 * scope / 16f;
		
		// 敌方阵营的单位
		List<Role> roles = world.findRoles(src.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
		// 判断区域内的目标
		// 实际目标
		final List<Role> des = new ArrayList<Role>();
		for (Role r : roles) { // 区域判断在攻击距离里
			float dis = ovaldis(src, r, world.getBattlegroundScX()
					* scope, world.getBattlegroundScY() * scopeY);
			if (dis <= 1) {
				des.add(r);
			}
		}
		if (des.size() > 0) {

			// i takes the values -1 and 1. It mirrors the second effect through setScaleX and
			// offsets each effect by 30 units.
			for (int i = -1; i < 2; i += 2) {
				// 爆炸x2
				Effect effect = null;
				if (i == -1) {
					effect = new Effect(
							Singleton.getIntance().animMap.get("dahou"), world) {
						// 持续时间内降低目标攻击
						@Override
						public void onUpdate(String animationName, int frame,
								int frameCount) {
							if (frame == frameCount - 1) {
								for (Role r : des) {
									r.setJn01_down_attack_val(
											JN01.this.getPercent(),
											JN01.this.getExtra());
								}
							}
						}

						@Override
						public void timeOut() {
							for (Role r : des) {
								r.setJn01_down_attack_val(0f, 0f);
							}
						}

						@Override
						public void initialize() {
							// The timer is armed here, during construction, before the animation
							// starts. It counts the buff's duration in seconds.
							time = JN01.this.getDuration() * 1.0f;
							setTiming(true);
							super.initialize();
						}
					};
					effect.name = "fjn01";
				} else
					effect = new Effect(
							Singleton.getIntance().animMap.get("dahou"), world);
				effect.setScaleX(i);
				effect.setPosition(src.getX() + i * 30, src.getY());
				list.add(effect);
			}

		}
		
		
		return list;
	}

	@Override
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zhengdimofa);
	}
}
