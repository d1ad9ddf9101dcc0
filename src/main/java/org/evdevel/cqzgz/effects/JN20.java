/*
 * Sniping: picks one opposing role at random among those whose id is above 99, and plays a juji
 * effect 80 above it that deals physical damage on the animation's last frame. Range is never
 * checked, so any such role on the battlefield can be chosen. With no candidate the list comes
 * back empty and nothing plays.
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
 * 随机选择一个编号大于 99 的敌人造成物理伤害
 * 
 */
public class JN20 extends EffectData {
    Random random = new Random();

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        final List<Role> roles = battle.findRoles(src.getCamp() == Role.PLAYER ? Role.ENEMY : Role.PLAYER);
        final List<Role> target_s = new ArrayList<Role>();
        for (Role role : roles) {
            if (role.getId() > 99) {
                target_s.add(role);
            }
        }
        Role target = null;
        if (target_s.size() > 0) {
            // nextInt(size) gives an index from 0 to size - 1, so each candidate has an equal
            // chance; with 3 candidates the index is 0, 1 or 2.
            target = target_s.get(random.nextInt(target_s.size()));
        } else
            return list;

        // A final copy lets the anonymous effect capture the chosen role.
        final Role target2 = target;
        Effect effect = new Effect(Singleton.getIntance().animMap.get("juji"), battle) {
            {
                name = "fjn20";
            }

            @Override
            public void onUpdate(String tag, int frame, int frames) {
                if (frame == frames - 1) {
                    // Physical damage against the chosen role times the percent plus the extra.
                    target2.onWound(src.getWuliShangHai(target2) * JN20.this.getPercent() + JN20.this.getExtra());
                }
            }

            @Override
            public void setInitPostion() {
                setPosition(target2.getX(), target2.getY() + 80);
            }
        };
        list.add(effect);
        return list;
    }

    @Override
    public void playSkillSound() {
        SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_jian);
    }

}
