/*
 * Assassination stun on the caster's current target: the target is stunned as soon as the effect
 * is created, takes physical damage on the cisha animation's last frame, and is released when the
 * effect's timer runs out. If getMubiao finds no role, no stun is set and the list is empty. The
 * position is set once, 150 above the target, and no move override makes it follow.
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
 * 刺杀眩晕
 */
public class JN12 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        final Role target = battle.findRole(src.getMubiao());
        if (target != null) {
            Effect effect = new Effect(Singleton.getIntance().animMap.get("cisha"), battle) {
                {
                    name = "fjn12";
                }

                @Override
                public void onUpdate(String tag, int frame, int frames) {
                    if (frame == frames - 1) {
                        // Physical damage against the target times the percent plus the flat
                        // extra; e.g. 100 * 1.2 + 20 = 140.
                        target.onWound(src.getWuliShangHai(target) * JN12.this.getPercent() + JN12.this.getExtra());
                    }
                }

                @Override
                public void initialize() {
                    time = JN12.this.getDuration() * 1f;
                    setTiming(true);
                    super.initialize();
                }

                @Override
                public boolean onEnd(String tag) {
                    return true;
                }

                @Override
                public void timeOut() {
                    // Clears the stun set in createEffect, so the stun lasts for the time taken
                    // from getDuration.
                    target.setStated_xuanyun(false);
                    world.removeEffect(this);
                }
            };
            // Set at creation, before the effect has received any update.
            target.setStated_xuanyun(true);
            effect.setPosition(target.getX(), target.getY() + 150);
            list.add(effect);
        }
        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_daojian);
    }
}
