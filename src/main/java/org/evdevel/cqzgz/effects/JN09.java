/*
 * Gives the caster lifesteal for a fixed time: a timed yinxue effect hovers 150 above the caster,
 * turns the xixue flag on at the animation's last frame and turns it off when its timer runs out.
 * initialize stores the time from getDuration and enables timing before super.initialize runs.
 * timeOut removes the effect from the world and then clears the flag.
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
 * 吸血
 */
public class JN09 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        Effect effect = new Effect(Singleton.getIntance().animMap.get("yinxue"), battle) {
            {
                name = "fjn09";
            }

            @Override
            public void onUpdate(String tag, int frame, int frames) {
                if (frame == frames - 1) {
                    src.setStated_xixue(true);
                }
            }

            @Override
            public void initialize() {
                // The duration is converted to a float and stored in time; a duration of 5 gives
                // 5.0.
                time = JN09.this.getDuration() * 1f;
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
                src.setStated_xixue(false);
            }

            @Override
            public void move() {
                setPosition(src.getX(), src.getY() + 150);
            }

            @Override
            public float getOrderY() {
                // Returning one below the caster's y keeps this effect's order value tied to the
                // caster as it moves.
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
