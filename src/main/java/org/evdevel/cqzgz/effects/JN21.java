/*
 * Reinforcements: a yuanjun effect is placed at a random offset around the caster, and five frames
 * before its animation ends it passes the caster, getExtra cut to an int, and the effect's own
 * position to summonRole.
 */
package org.evdevel.cqzgz.effects;

import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 
 * 援军，在施放者附近召唤单位
 * 
 */
public class JN21 extends EffectData {
    Random random = new Random();

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();

        Effect effect = new Effect(Singleton.getIntance().animMap.get("yuanjun"), battle) {

            {
                name = "fjn21";
            }

            @Override
            public void onUpdate(String tag, int frame, int frames) {
                // Fires once, when frame equals frames - 5; with 20 frames that is frame 15.
                if (frame == frames - 5) {
                    // getExtra is truncated toward zero by the cast, so 3.7 becomes 3.
                    world.summonRole(src, (int) JN21.this.getExtra(), getX(), getY());
                }
            }

            @Override
            public void setInitPostion() {
                // nextInt(100) - 50 gives -50 to 49 on each axis, so the spawn point lies in a
                // 100-by-100 square around the caster.
                setPosition(src.getX() + JN21.this.random.nextInt(100) - 50, src.getY() + JN21.this.random.nextInt(100) - 50);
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
