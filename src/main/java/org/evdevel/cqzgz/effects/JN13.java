/*
 * Rallies the caster's whole camp: each role that findRoles returns for the caster's camp gets its
 * own timed guwu effect, which follows 150 above it. The attack bonus is written in setInitPostion
 * while onUpdate stays empty, and timeOut removes the effect and sets the bonus back to 0. Each
 * time comes from getDuration in initialize, before super.initialize runs. Only the first effect
 * is named fjn13.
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
 * 
 * 鼓舞 ,增加友军攻击
 * 
 */
public class JN13 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role role, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        List<Role> allies = battle.findRoles(role.getCamp());
        for (int i = 0; i < allies.size(); i++) {
            final Role ally = allies.get(i);
            Effect effect = new Effect(Singleton.getIntance().animMap.get("guwu"), battle) {
                @Override
                public void setInitPostion() {
                    // Writes the raw percent as this ally's bonus from the positioning hook; the
                    // effect's placement is handled by move.
                    ally.setJn13_add_attack_val(JN13.this.getPercent());
                }

                @Override
                public void initialize() {
                    time = JN13.this.getDuration() * 1f;
                    setTiming(true);
                    super.initialize();
                }

                @Override
                public void move() {
                    setPosition(ally.getX(), ally.getY() + 150);
                }

                @Override
                public void onUpdate(String tag, int frame, int frames) {

                }

                @Override
                public boolean onEnd(String tag) {
                    return true;
                }

                @Override
                public void timeOut() {
                    world.removeEffect(this);
                    // Resets only this ally's jn13 bonus; every other ally's effect resets its own
                    // when its timer ends.
                    ally.setJn13_add_attack_val(0);
                }
            };
            if (i == 0)
                effect.name = "fjn13";
            list.add(effect);
        }
        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zengyimofa);
    }

}
