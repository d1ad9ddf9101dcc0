/*
 * Pierces forward: it selects opposing roles in a flattened range that lie on the side the caster
 * faces, and one chuanci effect deals physical damage to each of them on its last frame. Facing
 * uses the same scaleX and filp test as JN16. With no qualifying role the list is empty.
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
 * 穿刺，对前方造成范围伤害
 * 
 */
public class JN17 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        float scope = 80 * getScope();
        float scopeY = scope * 9 / 16;
        // The vertical reach is cut to a third, giving a thin band; with getScope() of 2, scope is
        // 160 and scopeY goes from 90 to 30.
        scopeY /= 3;
        final List<Role> roles = battle.findRoles(src.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
        final List<Role> target_s = new ArrayList<Role>();
        for (Role role : roles) {
            float dist = ovaldis(src, role, scope * battle.getBattlegroundScX(), scopeY * battle.getBattlegroundScY());
            if (dist <= 1.0f) {
                // Unflipped, positive scaleX keeps roles to the right and negative scaleX keeps
                // roles to the left; filp reverses the sides, and a role at the caster's exact x
                // is always kept.
                if (!src.filp) {
                    if (src.getScaleX() > 0 && role.getX() > src.getX())
                        target_s.add(role);
                    else if (src.getScaleX() < 0 && role.getX() < src.getX())
                        target_s.add(role);
                    else if (role.getX() == src.getX())
                        target_s.add(role);
                } else {
                    if (src.getScaleX() < 0 && role.getX() > src.getX())
                        target_s.add(role);
                    else if (src.getScaleX() > 0 && role.getX() < src.getX())
                        target_s.add(role);
                    else if (role.getX() == src.getX())
                        target_s.add(role);
                }
            }
        }
        if (target_s.size() > 0) {
            Effect effect = new Effect(Singleton.getIntance().animMap.get("chuanci"), battle) {
                {
                    name = "fjn17";
                }

                @Override
                public void onUpdate(String tag, int frame, int frames) {
                    if (frame == frames - 1) {
                        System.out.println(target_s.size());
                        for (Role role : target_s) {
                            // Physical damage is computed per victim at the last frame, then
                            // multiplied by the percent and increased by the extra.
                            role.onWound(src.getWuliShangHai(role) * JN17.this.getPercent() + JN17.this.getExtra());
                        }
                        return;
                    }

                }
            };

            // The effect is placed 80 to the right of and 60 above the caster whatever the facing,
            // and its scale is not mirrored.
            effect.setPosition(src.getX() + 80, src.getY() + 60);
            list.add(effect);
        }
        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_jian);
    }
}
