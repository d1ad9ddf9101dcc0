/*
 * Strikes only the caster's current target, the role returned by findRole(src.getMubiao()), and
 * only when it lies inside the scope ellipse. A "leixi" effect is placed 220 units above the
 * target and deals damage on its last frame, based on the caster's jinenggongji. If there is no
 * target, or it is out of range, the list is empty.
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
 * 技能-精准
 * 对武将当前攻击的目标在其位置生成雷电特效并造成技能伤害
 *************************************************/
public class JN05 extends EffectData {

	@Override
	public List<Effect> createEffect(final Role src, final IWorld world) {
		List<Effect> list = new ArrayList<Effect>();
		final Role des = world.findRole(src.getMubiao());
		
		float scope = 80 * getScope();
		float scopeY = 9 * scope / 16f;
		if (null != des) {
			float dis = ovaldis(src, des, world.getBattlegroundScX() * scope, world.getBattlegroundScY() * scopeY);
			if (dis <= 1) {
				Effect effect = new Effect(Singleton.getIntance().animMap.get("leixi"), world) {
					@Override
					public void onUpdate(String animationName, int frame, int frameCount) {
						if (frame == frameCount - 1) {
							// Damage is jinenggongji * percent + extra. For example, 200 * 0.3 +
							// 10 gives 70.
							des.onWound(src.jinenggongji * JN05.this.getPercent() + JN05.this.getExtra());// 直接取值技能的
						}
					}
				};
				effect.name = "fjn05";
				effect.setPosition(des.getX(), des.getY() + 220);
				list.add(effect);
			}
		}

		return list;
	}

	@Override
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_leidianmofa);
	}
}
