/*
 * Deals physical skill damage to enemy roles inside an ellipse around the caster, keeping only
 * those in front of it. "In front" combines scaleX with the filp flag, and roles at exactly the
 * caster's x always count. One "hengsao" effect is returned and deals the damage on its last
 * animation frame. It is placed 80 units ahead on the side given by dir.x and mirrored to match
 * the caster. With no targets, the list is empty.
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
 * 技能-横扫千军
 * 对武将前方椭圆范围内的敌军造成物理伤害
 ************************************************/

public class JN02 extends EffectData {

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
				//方向判断
				if (!src.filp) {
					if ((src.getScaleX() > 0 && r.getX() > src.getX()) || (src.getScaleX() < 0 && r.getX() < src.getX()))//前方
																					
						des.add(r);
					else if (r.getX() == src.getX())//同一横坐标
						des.add(r);
				}else {
					if ((src.getScaleX() < 0 && r.getX() > src.getX()) || (src.getScaleX() > 0 && r.getX() < src.getX()))//前方
																					
						des.add(r);
					else if (r.getX() == src.getX())//同一横坐标
						des.add(r);
				}
			}
		}
		if (des.size() > 0) {
			Effect effect = new Effect(Singleton.getIntance().animMap.get("hengsao"), world) {
				@Override
				public void onUpdate(String animationName, int frame, int frameCount) {
					if (frame == frameCount - 1) {
						for (Role r : des) {
							// Damage is the caster's physical damage against that target, scaled
							// by percent, plus extra. For example, 100 * 0.5 + 20 gives 70.
							r.onWound(src.getWuliShangHai(r) * JN02.this.getPercent() + JN02.this.getExtra());
						}
					}
				}
			};
			effect.name="fjn02";
			float dirX = src.dir.x;
			// When dir.x is exactly 0, neither branch runs, so no position or scale is set here.
			if (dirX > 0) {
				if(src.filp){
					effect.setScaleX(-Math.abs(effect.getScaleX()));
				}else{
					effect.setScaleX(Math.abs(effect.getScaleX()));
				}
				effect.setPosition((src.getX() + 80), (src.getY() + 120));
			} else if (dirX < 0) {
				if(src.filp){
					effect.setScaleX(Math.abs(effect.getScaleX()));
				}else{
					effect.setScaleX(-Math.abs(effect.getScaleX()));
				}
				effect.setPosition((src.getX() - 80), (src.getY() + 120));
			}
			list.add(effect);
		}

		return list;
	}

	@Override
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zhengdimofa);
	}
}
