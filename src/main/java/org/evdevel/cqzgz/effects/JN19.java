/*
 * Plays the yingyan animation 80 above the caster as one effect named fjn19, with no damage or
 * state change in this class.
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
 * 
 * 在施放者头顶播放特效
 * 
 */
public class JN19 extends EffectData {

    @Override
    public List<Effect> createEffect(final Role src, final IWorld battle) {
        List<Effect> list = new ArrayList<Effect>();
        Effect effect = new Effect(Singleton.getIntance().animMap.get("yingyan"), battle) {
            @Override
            public void setInitPostion() {
                setPosition(src.getX(), src.getY() + 80);
            }
            {
                name = "fjn19";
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
