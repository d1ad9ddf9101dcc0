/*
 * Builds one healing effect per role on the caster's side, each using the "buji" animation and
 * drawn 80 units above its target. On the animation's last frame, the target is healed by the
 * caster's jinenggongji scaled by getPercent(). The skill sound is played separately.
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
 * 给己方所有角色加血
 */
public class JN22 extends EffectData {

	@Override
	public List<Effect> createEffect(final Role src, final IWorld world) {
		List<Effect> list = new ArrayList<Effect>();
		// Any camp other than PLAYER maps to ENEMY, so the targets are always the caster's own
		// side.
		List<Role> targets = world.findRoles(src.getCamp() == Role.PLAYER ? Role.PLAYER : Role.ENEMY);
		for (int i = 0; i < targets.size(); i++) {
			final Role r = targets.get(i);
			Effect bloodEffect = new Effect(Singleton.getIntance().animMap.get("buji"), world) {
					public void setInitPostion() {
						setPosition(r.getX(), r.getY() + 80);
					}
					
					public void onUpdate(String aniKey, int frame, int frameCount) {
						// The heal fires on the last frame, frameCount-1. For example,
						// jinenggongji 200 at a percent of 0.1 passes 20 to onJn22_add_blood.
						if(frame==frameCount-1){
							r.onJn22_add_blood(src.jinenggongji * JN22.this.getPercent());
						}
					}
				};
			bloodEffect.setScale(0.5f);
			list.add(bloodEffect);
			// Only the first effect in the list gets the name "fjn22".
			if(i==0){
				bloodEffect.name = "fjn22";
			}
		}
		return list;
	}

	@Override
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zengyimofa);
		
	}

}
