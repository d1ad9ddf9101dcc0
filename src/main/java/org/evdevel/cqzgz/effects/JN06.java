/*
 * Sends a "huoniu" effect forward from the caster, damaging each enemy it passes. Targets are
 * chosen as in JN02: inside the scope ellipse and in front of the caster as decided by scaleX and
 * filp. The effect is returned even when there are no targets. Each act it checks the remaining
 * targets and damages any within 50 units, at most once each. Each onUpdate moves it 500 units per
 * second forward. At the end of an animation it removes itself only once it is far enough from the
 * caster.
 */
package org.evdevel.cqzgz.effects;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 技能-火牛阵
 * 火牛向武将前方移动，对途经的前方范围内敌军各造成一次技能伤害
*************************************************/

public class JN06 extends EffectData {

	@Override
	public List<Effect> createEffect(final Role src, final IWorld world) {
		final List<Effect> list = new ArrayList<Effect>();
		float scope = 80 * getScope();
		float scopeY = 9 * scope / 16f;

		// 敌方阵营的单位
		List<Role> roles = world.findRoles(src.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
		// 判断区域内的目标
		// 实际目标
		final List<Role> des = new ArrayList<Role>();
		for (Role r : roles) {
			// 区域判断在攻击范围里
			float dis = ovaldis(src, r, world.getBattlegroundScX() * scope, world.getBattlegroundScY() * scopeY);
			if (dis <= 1.0f) {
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

		// The caster's facing is read again on every update, so a caster that turns mid-flight
		// changes the effect's direction.
		Effect effect = new Effect(Singleton.getIntance().animMap.get("huoniu"), world) {
			private List<Role> roles = new ArrayList<Role>();
			private boolean started = false;
			private List<Role> hitRoles = new ArrayList<Role>();

			@Override
			public float getOrderY() {
				// Sorts the effect with the caster's current y instead of the base constant.
				return src.getY();
			}

			@Override
			public void act(float delta) {

				super.act(delta);
				// On the first act, the selected targets are copied into a pending list. Entries
				// are dropped from it as they are hit.
				if (!started) {
					started = true;
					for (Role r : des) {
						roles.add(r);
					}
				}
				// Iterating backwards keeps removals from skipping the next entry.
				for (int i = roles.size() - 1; i > -1; i--) {
					Role r = roles.get(i);
					float dx = r.getX() - getX();
					float dy = r.getY() - getY();
					float distance = (float) Math.sqrt(dx * dx + dy
							* dy);
					if (distance <= 50) {
						roles.remove(r);
						// hitRoles guarantees at most one hit per role, even if a role reappears.
						if (!hitRoles.contains(r)) {
							hitRoles.add(r);
							r.onWound(src.jinenggongji * JN06.this.getPercent() + JN06.this.getExtra());// 直接取值技能的
						}
					}
				}

			}

			@Override
			public boolean onEnd(String animationName) {// 超出技能范围时移除
				// getScope here is the outer JN06's value. With getScope 3, the effect is removed
				// once its x passes src.x + 40 or falls below src.x - 40. Otherwise it stays and
				// keeps running.
				if ((getX() > (src.getX() + 80 * getScope() - 200) || (getX() < (src.getX() - 80
						* getScope() + 200)))) {
					remove();
				}
				return true;
			}

			@Override
			public void onUpdate(String animationName, int frame,
					int frameCount) {
				// 以每秒500的速度向前移动
				if(!src.filp){
					if(src.getScaleX() > 0)//前方
						setPosition(
								getX() + Gdx.graphics.getDeltaTime() * 500, getY());
					else
						setPosition(
								getX() - Gdx.graphics.getDeltaTime() * 500, getY());
				}else {
					if(src.getScaleX() < 0)//前方
						setPosition(
								getX() - Gdx.graphics.getDeltaTime() * 500, getY());
					else
						setPosition(
								getX() + Gdx.graphics.getDeltaTime() * 500, getY());
				}
			}
		};
		effect.name = "fjn06";
		effect.setPosition(src.getX(), src.getY());
		float dirX = src.dir.x;
		System.out.println(dirX+"*********");
		// Mirroring follows the same dir.x and filp rules as JN02. A dir.x of 0 leaves the scale
		// unchanged.
		if (dirX > 0) {
			if (src.filp) {
				effect.setScaleX(-Math.abs(effect.getScaleX()));
			} else {
				effect.setScaleX(Math.abs(effect.getScaleX()));
			}
		} else if (dirX < 0) {
			if (src.filp) {
				effect.setScaleX(Math.abs(effect.getScaleX()));
			} else {
				effect.setScaleX(-Math.abs(effect.getScaleX()));
			}
		}
		list.add(effect);

		return list;
	}

	@Override
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_huo);
	}
}
