/*
 * Area ice spell: every opposing role near the caster gets its own shuangdong effect, which
 * follows that role and wounds it once on the animation's last frame. createEffect picks the
 * opposing camp from the caster's camp and tests each role with ovaldis against a reach whose
 * vertical extent is 9/16 of the horizontal one. It returns one Effect per role hit, or an empty
 * list when no role is in range. Only the first effect carries the name fjn08.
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
 * 范围冰系魔法，对范围内每个敌人造成技能伤害
 */
public class JN08 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        // Horizontal reach is 80 units per scope point and vertical reach is 9/16 of it; with
        // getScope() of 2, scope is 160 and scopeY is 90.
        float scope = 80 * getScope();
        float scopeY = scope * 9 / 16;
        final List<Role> roles = battle.findRoles(src.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
        final List<Role> target = new ArrayList<Role>();
        for (Role role : roles) {
            // Both reaches are multiplied by the battleground scale factors before ovaldis
            // compares positions, and a result of at most 1.0 keeps the role.
            float dist = ovaldis(src, role, scope * battle.getBattlegroundScX(), scopeY * battle.getBattlegroundScY());
            if (dist <= 1.0f)
                target.add(role);
        }
        if (target.size() > 0) {
            for (int i = 0; i < target.size(); i++) {
                final Role role = target.get(i);
                Effect effect = new Effect(Singleton.getIntance().animMap.get("shuangdong"), battle) {
                    // Each effect holds its own victim; this field is assigned only after the
                    // Effect constructor has run.
                    private Role victim = role;

                    @Override
                    public void onUpdate(String tag, int frame, int frames) {
                        if (frame == frames - 1) {
                            // Skill damage is jinenggongji times the percent plus the flat extra,
                            // applied once when frame equals frames - 1; e.g. 200 * 1.5 + 30 =
                            // 330.
                            victim.onWound(src.jinenggongji * JN08.this.getPercent() + JN08.this.getExtra());
                        }
                    }

                    @Override
                    public void move() {
                        setPosition(victim.getX(), victim.getY());
                    }

                    @Override
                    public void setInitPostion() {
                        setPosition(victim.getX(), victim.getY());
                    }
                };
                if (i == 0)
                    effect.name = "fjn08";
                list.add(effect);
            }
        }
        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_bingdongmofa);
    }
}
