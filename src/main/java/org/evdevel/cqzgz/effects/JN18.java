/*
 * Arrow rain: every opposing role inside the scaled range gets its own jianyu effect, placed 80
 * above it, which deals physical damage to that role on the animation's last frame. When no role
 * is in range the loop never runs and the list comes back empty. Only the first effect is named
 * fjn18; setting the name after adding it works because the list holds the same object.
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
 * 箭雨，范围伤害
 */
public class JN18 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        float scope = 80 * getScope();
        // With getScope() of 2, scope is 160 and scopeY is 90 before battleground scaling.
        float scopeY = scope * 9 / 16;
        final List<Role> roles = battle.findRoles(src.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
        final List<Role> target = new ArrayList<Role>();
        for (Role role : roles) {
            float dist = ovaldis(src, role, scope * battle.getBattlegroundScX(), scopeY * battle.getBattlegroundScY());
            if (dist <= 1.0f)
                target.add(role);
        }

        for (int i = 0; i < target.size(); i++) {
            final Role role = target.get(i);
            Effect effect = new Effect(Singleton.getIntance().animMap.get("jianyu"), battle) {
                private Role victim = role;

                @Override
                public void onUpdate(String tag, int frame, int frames) {
                    if (frame == frames - 1) {
                        // Physical damage against this victim times the percent plus the extra;
                        // e.g. 80 * 1.5 + 10 = 130.
                        victim.onWound(src.getWuliShangHai(victim) * JN18.this.getPercent() + JN18.this.getExtra());
                    }
                }

                @Override
                public void setInitPostion() {
                    // Placed once above the victim; this class has no move override to make it
                    // follow.
                    setPosition(victim.getX(), victim.getY() + 80);
                }
            };
            list.add(effect);
            if (i == 0)
                effect.name = "fjn18";
        }

        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_jian);
    }
}
