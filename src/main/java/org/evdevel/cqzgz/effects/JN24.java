/*
 * Creates a timed silence effect on each opposing role whose id is above 99, using the "biancai"
 * animation, which follows the target 80 units above it. Starting the effect sets the target's
 * silence flag, and the effect runs for getDuration(). On the last animation frame, the target's
 * mp is cut by getPercent() of its current value. When the timer runs out, the effect removes
 * itself from the world and clears the flag.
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
 * 对敌方角色施加禁言并削减法力
 */
public class JN24 extends EffectData{

	@Override
	public List<Effect> createEffect(final Role role, final IWorld world) {
		List<Effect> list = new ArrayList<Effect>();
		List<Role> targets = world.findRoles(role.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
		int i=0;
		for(final Role target : targets){
			// Roles with id 99 or lower are skipped. i counts only the matched roles, so the name
			// "fjn24" goes to the first matched role, not to list index 0.
			if(target.getId() > 99){
				i++;
				Effect silenceEffect = new Effect(Singleton.getIntance().animMap.get("biancai"), world) {
					public void setInitPostion() {
						setPosition(target.getX(), target.getY() + 80);
					}

					// The timer length and the silence flag are set before super.initialize()
					// runs. The flag stays on until timeOut() clears it.
					public void initialize() {
						time = JN24.this.getDuration();
						setTiming(true);
						target.setJn24_jinyan(true);
						super.initialize();
					}
					public void onUpdate(String aniKey, int frame, int frameCount) {
						if(frame==frameCount-1){
							// Takes a fraction of the current mp, not of a maximum. For example,
							// 300 mp at 0.2 drops to 240.
							target.mp -= target.mp*JN24.this.getPercent();
						}
					}
					
					public void timeOut() {
						world.removeEffect(this);
						target.setJn24_jinyan(false);
					}
					
					public boolean onEnd(String aniKey) {
						return true;
					}

					public void move() {
						setPosition(target.getX(), target.getY() + 80);
					}
				};

				if(i==1){
					silenceEffect.name = "fjn24";
				}
				list.add(silenceEffect);
			}
			
		}
		return list;
	}

	@Override
	public void playSkillSound() {
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zhengdimofa);
		
	}
	
}
