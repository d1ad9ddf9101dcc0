/*
 * Critical strike: when use() passes, createEffect looks up the caster's current target by
 * getMubiao and, if one is found, plays zhiming 150 above the caster and deals twice the caster's
 * physical damage to that target on the last frame. With no target the list is empty. reset does
 * nothing and tick returns 0 for any delta.
 */
package org.evdevel.cqzgz.effects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 致命一击，按百分比概率触发，对当前目标造成两倍物理伤害
 */
public class JN11 extends EffectData {
    /**
     * One generator per instance, shared by every use() call.
     */
    private Random random = new Random();

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        final Role target = battle.findRole(src.getMubiao());
        if (target != null) {
            Effect effect = new Effect(Singleton.getIntance().animMap.get("zhiming"), battle) {
                {
                    name = "fjn11";
                }

                @Override
                public void setInitPostion() {
                    setPosition(src.getX(), src.getY() + 150);
                }

                @Override
                public void onUpdate(String tag, int frame, int frames) {
                    if (frame == frames - 1) {
                        // Physical damage is computed against this target at the last frame, not
                        // when the effect is created.
                        target.onWound(src.getWuliShangHai(target) * 2.0f);
                    }
                }
            };
            list.add(effect);
        }
        return list;
    }

    @Override
    public void reset() {
    }

    @Override
    public float tick(float delta) {
        return 0;
    }

    @Override
    public boolean use() {
        // The percent becomes a threshold out of 100; with 0.25, p is 25 and nextInt(100) returns
        // 0 to 99, so 25 of 100 values pass. A percent of 0 never passes and 1 or more always
        // does.
        float p = getPercent() * 100;
        return random.nextInt(100) < p;
    }
}
