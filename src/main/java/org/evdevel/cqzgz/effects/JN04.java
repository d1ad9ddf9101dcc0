/*
 * Damages enemy roles inside an ellipse around the caster, in every direction, and stuns them. A
 * "jianta" effect placed just above the caster deals the damage on its last frame. At that moment
 * it also sets each target's stun flag and adds a "cisha" effect to the world that follows the
 * target. That follow-up effect is not removed at the end of its animation. It stays until its
 * timer, half the buff duration, clears the stun and removes it. With no targets, the list is
 * empty.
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
 *  技能-剑塔
 *  对范围内的敌军造成物理伤害并使其眩晕
*************************************************/

public class JN04 extends EffectData {
	@Override
	public List<Effect> createEffect(final Role src, final IWorld world) {
		final List<Effect> list = new ArrayList<Effect>();
		float scope = 80 * getScope();
		float scopeY = 9 * scope / 16f;
		
		//敌方阵营的单位
		List<Role> roles = world.findRoles(src.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
		//判断区域内的目标
		//实际目标
		final List<Role> des = new ArrayList<Role>();
		for (Role r : roles) {
			//区域判断在攻击范围里
			float dis = ovaldis(src, r, world.getBattlegroundScX() * scope, world.getBattlegroundScY() * scopeY);		
			if (dis <= 1) {
				des.add(r);
			}
		}
		
		if (des.size() > 0) {
			Effect effect = new Effect(Singleton.getIntance().animMap.get("jianta") ,world) {
				@Override
				public void onUpdate(String animationName, int frame, int frameCount) {
					if (frame == frameCount - 1) {
						for (final Role r : des) {
							r.onWound(src.getWuliShangHai(r) * JN04.this.getPercent() + JN04.this.getExtra());
							
							//眩晕动画，跟随目标，持续一半buff时间
							Effect effect = new Effect(Singleton.getIntance().animMap.get("cisha"), world){
								@Override
								public void move() {
									// Called on every unpaused act, so the marker tracks the
									// target 160 units above it.
									setPosition(r.getX(), r.getY() + 160);
								}
								@Override
								public boolean onEnd(String animationName) {
									// Returns without removing, so the stun outlasts the
									// animation. timeOut is what removes it.
									return true;
								}	
								@Override
								public void initialize() {
									// For example, a duration of 4 gives a stun of 2 seconds.
									time = JN04.this.getDuration()*1.0f / 2;
									setTiming(true);
									super.initialize();
								}
								@Override
								public void timeOut() {
									r.setStated_xuanyun(false);
									world.removeEffect(this);
								}
							};
							r.setStated_xuanyun(true);
							effect.setPosition(r.getX(), r.getY() + 160);
							world.addEffect(effect);							
						}
					}
				}
			};
			effect.name="fjn04";
			effect.setPosition(src.getX(), src.getY() + 20);
			list.add(effect);
		}
		return list;
	}

	@Override
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zhengdimofa);
	}
}
