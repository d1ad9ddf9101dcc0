/*
 * Raises the caster's attack for a fixed time: a timed hanmang effect follows 150 above the
 * caster, writes the percent into the caster's jn10 attack bonus on each update, and writes 0 back
 * when the timer ends. The time is set from getDuration in initialize before super.initialize
 * runs, and timeOut removes the effect from the world before clearing the bonus.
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
 * 攻击Buff技能:增加攻击力
 */
public class JN10 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        Effect effect = new Effect(Singleton.getIntance().animMap.get("hanmang"), battle) {
            {
                name = "fjn10";
            }

            @Override
            public void onUpdate(String tag, int frame, int frames) {
                // Runs on every update, not only the last frame, so the bonus is written again
                // with getPercent() each time; a percent of 0.2 is written as 0.2 until timeOut.
                src.setJn10_add_attack_val(JN10.this.getPercent());
            }

            @Override
            public void initialize() {
                time = JN10.this.getDuration() * 1f;
                setTiming(true);
                super.initialize();
            }

            @Override
            public boolean onEnd(String tag) {
                return true;
            }

            @Override
            public void timeOut() {
                world.removeEffect(this);
                src.setJn10_add_attack_val(0);
            }

            @Override
            public void move() {
                setPosition(src.getX(), src.getY() + 150);
            }

            @Override
            public float getOrderY() {
                // One below the caster's y, so the order value follows the caster.
                return src.getY() - 1;
            }
        };
        list.add(effect);
        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_zengyimofa);
    }
}
