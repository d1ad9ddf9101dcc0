/*
 * Strikes enemies in front of the caster: opposing roles inside the scaled range are kept only if
 * they lie on the side the caster faces, and a single qixi effect deals skill damage to all of
 * them on its last frame. Which side counts as the front comes from the sign of scaleX combined
 * with filp, while the effect's mirroring and its 160 offset come from the sign of dir.x. When no
 * role qualifies, no effect is built and the list is empty.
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
 * 对面朝方向范围内的敌人造成技能伤害
 */
public class JN16 extends EffectData {
    @Override
    public List<Effect> createEffect(final Role role, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        float scope = 80 * getScope();
        float scopeY = scope * 9 / 16;
        // The opposing camp is ENEMY for a PLAYER caster and PLAYER for a caster in any other
        // camp.
        final List<Role> roles = battle.findRoles(role.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
        final List<Role> target_s = new ArrayList<Role>();
        for (Role enemy : roles) {
            float dist = ovaldis(role, enemy, scope * battle.getBattlegroundScX(), scopeY * battle.getBattlegroundScY());
            if (dist <= 1.0f) {
                // Unflipped, positive scaleX keeps roles to the right and negative scaleX keeps
                // roles to the left; filp reverses the sides. A role at exactly the caster's x is
                // always kept, and with a scaleX of 0 those are the only roles kept.
                if (!role.filp) {
                    if (role.getScaleX() > 0 && enemy.getX() > role.getX())
                        target_s.add(enemy);
                    else if (role.getScaleX() < 0 && enemy.getX() < role.getX())
                        target_s.add(enemy);
                    else if (enemy.getX() == role.getX())
                        target_s.add(enemy);
                } else {
                    if (role.getScaleX() < 0 && enemy.getX() > role.getX())
                        target_s.add(enemy);
                    else if (role.getScaleX() > 0 && enemy.getX() < role.getX())
                        target_s.add(enemy);
                    else if (enemy.getX() == role.getX())
                        target_s.add(enemy);
                }
            }
        }
        if (target_s.size() > 0) {
            Effect effect = new Effect(Singleton.getIntance().animMap.get("qixi"), battle) {
                {
                    name = "fjn16";
                }

                @Override
                public void onUpdate(String tag, int frame, int frames) {
                    if (frame == frames - 1) {
                        System.out.println(target_s.size());
                        for (Role victim : target_s) {
                            // Every kept role takes jinenggongji times the percent plus the extra;
                            // the list is fixed at creation, so a role that enters range later is
                            // not hit.
                            victim.onWound(role.jinenggongji * JN16.this.getPercent() + JN16.this.getExtra());
                        }
                        return;
                    }

                }
            };
            // Drawn at 0.3 scale; the x scale is then mirrored according to facing while keeping
            // the 0.3 magnitude.
            effect.setScale(0.3f);
            // If dir.x is 0, neither branch runs, so the scale stays positive and no position is
            // set here.
            if (role.dir.x > 0) {
                if (role.filp)
                    effect.setScaleX(Math.abs(effect.getScaleX()));
                else
                    effect.setScaleX(-Math.abs(effect.getScaleX()));
                effect.setPosition(role.getX() + 160, role.getY() + 60);
            } else if (role.dir.x < 0) {
                if (role.filp)
                    effect.setScaleX(-Math.abs(effect.getScaleX()));
                else
                    effect.setScaleX(Math.abs(effect.getScaleX()));
                effect.setPosition(role.getX() - 160, role.getY() + 60);
            }
            list.add(effect);
        }
        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_daojian);
    }
}
