/*
 * A skeleton-animated battle unit that moves, fights and uses skills under an IWorld. Each act
 * call sets the facing from dir, advances the animation, ticks skill timers and steps a walk. The
 * animation callbacks do the fighting: the last FIGHT frame runs onFight, which computes damage
 * with getWuliShangHai and passes it to the target's onWound, and the last SKILL frame releases
 * the queued effects. The world must be set before act or initSkill runs, since both call it
 * without a null check.
 */
package org.evdevel.cqzgz.roles;

import com.badlogic.gdx.math.Vector2;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.editor.Animations;
import com.evdevel.gdx.core.editor.SkeletonAction;
import com.evdevel.gdx.core.interfaces.Orderable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.drawables.HPSprite;
import org.evdevel.cqzgz.effects.Effect;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.effects.JN03;
import org.evdevel.cqzgz.effects.JN07;
import org.evdevel.cqzgz.effects.JN11;
import org.evdevel.cqzgz.effects.JN15;
import org.evdevel.cqzgz.effects.JN19;
import org.evdevel.cqzgz.effects.JN23;
import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Point;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 所有战斗单位的基类
 */
public class Role extends SkeletonAction implements Animations.AnimationListener,
        Orderable {
    public static enum Fight {
        Near, Far
    }

    /**
     * Constant names double as animation action names, via play(Stated.X.toString()) and
     * Stated.valueOf(getActionName()); an action whose name matches no constant makes valueOf
     * throw IllegalArgumentException.
     */
    public static enum Stated {
        NORMAL, WALKING, FIGHT, WOUND, DEATH, SKILL
    }

    /**
     * Camp values: setAsCamp sets PLAYER to start facing right and ENEMY to start facing left, and
     * getWuliShangHai cuts damage dealt by ENEMY units to 70%.
     */
    public static final int PLAYER = 0; // 玩家英雄
    public static final int ENEMY = 1; // 敌人英雄

    // 四个方向上的边界坐标
    public static final int LEFT = 120;
    public static final int RIGHT = 2080;
    public static final int BOTTOM = 480;
    public static final int TOP = 60;
    
    /**
     * Once play(DEATH) sets this flag, every later play call is refused.
     */
    protected boolean death = false; // 死亡标识
    /**
     * Distance left on the current walk; walk subtracts S from it on each call.
     */
    protected float walkdis = 0; // 还需要走的路程
    protected float walkspeed = 1; // 行走速度
    public Vector2 dir = new Vector2(0, 0); // 行进方向

    protected Random random = new Random();
    /**
     * Base of getDelay; for example 500 gives a delay from 500 to 1499 ms.
     */
    protected long fightdelay = 500; // 停顿时间

    public float maxhp, hp, mp, maxmp;
    public float gongjili, fangyuli, daibingshu;
    public String rolename;
    protected Integer fid;

    public int lev;
    protected HeroData heroData;

    /** 椭圆的 a，b为 屏幕单位 */
    public final float BA = 80, BB = 45;
    /**
     * Base walking step; subclasses multiply it to set S.
     */
    public final float BS = 3.6f; // 每帧行走的距离

    /**
     * Attack-reach ellipse used by onFight and ovaldis, scaled by the battleground scale factors.
     */
    protected float A = BA, B = BB;
    protected float S = BS;
    protected boolean flow = false;

    /**
     * walk sets this back to 0 when a walk ends.
     */
    protected int state = 0;

    public Fight fight = Fight.Near;

    public boolean filp;

    /**
     * Time in ms when the last skill started (JN19) or ended (SKILL onEnd).
     */
    protected long lastfight;

    protected Integer id, mubiao; // 我的id，我的目标
    protected int camp;// 阵营 (0:我方，1：对方)
    protected IWorld world;
    /**
     * Runs once when a walk ends and is then cleared.
     */
    protected Runnable runnable; // 走完路的处理事件

    public float jinenggongji; // 技能攻击值

    public HPSprite hpbar;// 血条

    /**
     * Counts hits that do not kill; every fifth one plays WOUND and resets the counter.
     */
    protected int hard_val;

    /**
     * Effects waiting for the last SKILL frame; onUpdate adds them to the world and then nulls the
     * list, so it must be filled before SKILL is played.
     */
    protected List<Effect> currenteffect;

    protected List<EffectData> initiatives = new ArrayList<EffectData>(); // 主动技能列表
    /**
     * On each hit dealt or taken, one entry is picked at random from this list.
     */
    protected List<EffectData> passives = new ArrayList<EffectData>(); // 被动技能列表

    protected float jn07_huilan;// jn07魔法恢复
    protected boolean jn24_jinyan;// jn24禁言
    protected boolean stated_xixue, stated_xuanyun;// 吸血、眩晕
    protected float jn10_add_attack_val; // jn10
    protected float jn13_add_attack_val; // jn13
    protected float jn14_add_defense_val; // jn14
    protected float jn15_add_property_val; // jn15
    /**
     * Index 0 is a fraction and index 1 a flat amount, both subtracted from gongjili in
     * getWuliShangHai.
     */
    protected float[] jn01_down_attack_val = new float[2]; // jn01
    protected boolean jn23_huilan_pre5;// jn23
    protected float jn23_time, jn23_huilan_pre5_val;

    /**
     * Registers itself as the animation listener so onUpdate and onEnd arrive here, then starts
     * idle.
     */
    public Role(Animations animations) {
        super(animations);
        setListener(this);
        play(Stated.NORMAL.toString());
    }

    /**
     * Same ellipse as Y with the axes swapped, so x is measured against B.
     */
    public float X(float x) {
        // 根据x坐标计算 y坐标值 且给定 椭圆 B值
        return getY(x, B, A);
    }

    public float Y(float x) {
        // 根据x坐标计算 y坐标值 且给定 椭圆 A值
        return getY(x, A, B);
    }

    @Override
    public void act(float delta) {
        if(Singleton.getIntance().isPause()){//暂停状态
            return;
        }
        // Facing only changes while the unit is doing something and dx is nonzero. When filp is
        // false, dx > 0 gives a positive scaleX; filp reverses that mapping.
        if (!(getActionName().equals(Stated.NORMAL.toString())) && dir != null) {
            float dx = dir.x;
            if (dx > 0) {
                if (filp) {
                    setScaleX(-Math.abs(getScaleX()));
                } else {
                    setScaleX(Math.abs(getScaleX()));
                }
            } else if (dx < 0) {
                if (filp) {
                    setScaleX(Math.abs(getScaleX()));
                } else {
                    setScaleX(-Math.abs(getScaleX()));
                }
            }
        }
        // Advancing the animation can fire onUpdate and onEnd, which change the action, before the
        // switch below reads it again.
        super.act(delta);

        tick(delta);

        switch (Stated.valueOf(getActionName())) {
        case WALKING:
            walk(delta);
            break;

        default:
            break;
        }

    }

    /**
     * Reports the death straight to the world; the DEATH branch of onEnd does the same.
     */
    protected void death() {
        world.death(this);
    }

    public int getCamp() {
        return this.camp;
    }

    public long getDelay() {
        return random.nextInt(1000) + fightdelay;
    }

    public Integer getFid() {
        return fid;
    }

    public Integer getId() {
        return this.id;
    }

    public int getLev() {
        return this.lev;
    }

    public Integer getMubiao() {
        return this.mubiao;
    }

    public float getOrderY() {
        return getY();
    }

    // 伤害=自身攻击²/(自身攻击+对方防御) x 克制倍数

    public float getWuliShangHai(Role r) {
        // 得到 对方r 收受的伤害值
        float atk = gongjili - gongjili * jn01_down_attack_val[0]
                - jn01_down_attack_val[1];
        // The jn01 reduction applies to this hit only and gongjili keeps its value; with 0.1 and
        // 5, 200 attacks as 175 on every call while the values are set.
        float def = r.fangyuli;
        float multiplier = restraint(this, r);
        atk = atk * atk / (atk + def) * multiplier;
        if (camp == ENEMY) {

            atk *= 0.7f;
        }
        return atk;
    }

    /**
     * Stored coordinates are offset by half the screen. The getters add the offset back and the
     * setters subtract it, so setPosition(x, y) followed by getX() returns x.
     */
    @Override
    public float getX() {
        return super.getX() + Constant.SCREEN_WIDTH / 2;
    }

    @Override
    public float getY() {
        return super.getY() + Constant.SCREEN_HEIGHT / 2;
    }

    /**
     * Solves the ellipse for y. With a = 80 and b = 45, x = 0 gives 45 and x = 80 gives 0; |x| > a
     * takes the square root of a negative and yields NaN.
     */
    public float getY(float x, float a, float b) {
        // 根据 椭圆 a, b ,与x 坐标 计算 椭圆y值
        return (float) Math.sqrt(b * b * (1 - x * x / (a * a)));
    }

    /**
     * Sorts the hero's skills in map-iteration order. Type 0 skills go to initiatives, to be
     * ticked later. Any other type plays its sound and is then either applied at once (JN07, JN15,
     * JN19, JN23) or kept as a passive.
     */
    public void initSkill() {
        if (heroData == null) {
            return;
        }
        if (heroData.getSkills() != null) {
            for (EffectData ed : heroData.getSkills().values()) {
                if (ed.getType() == 0) {
                    initiatives.add(ed);
                } else {
                    ed.playSkillSound();
                    if (ed instanceof JN07) {
                        this.jn07_huilan = ed.getExtra();
                    } else if (ed instanceof JN15) {
                        // Gives the skill's percent to every role world.findItems returns for this
                        // id.
                        List<Role> roles = world.findItems(id);
                            for(Role role: roles){
                                role.setJn15_add_property_val(ed.getPercent());
                            } 

                    } else if (ed instanceof JN19) {
                        // A JN19 skill is cast immediately at battle start and the skills that
                        // follow it in the map are still registered; an empty effect list drops it.
                        currenteffect = ed.createEffect(this, world);
                        if (currenteffect != null) {
                            if(currenteffect.size()==0){
                                currenteffect = null;
                                continue;
                            }
                            // Playing SKILL makes onUpdate release currenteffect on its last
                            // frame.
                            play(Stated.SKILL.toString());
                            this.lastfight = System.currentTimeMillis();
                            continue;
                        }
                    } else if (ed instanceof JN23) {

                        // 战斗开始时对我方所有玩家生效

                        List<Role> roles = world.findRoles(camp);

                            for(Role role: roles){
                                // Only roles of this camp with an id above 99 receive the
                                // five-second mana regen.
                                if(role.getId()>99)
                                role.setJn23_huilan_pre5(true, ed.getExtra());
                            }
                    
                    } else {
                        passives.add(ed);
                    }
                }
            }
        }
    }

    /**
     * Hook called each time the NORMAL animation ends; empty here so subclasses can override it.
     */
    public void normal() {

    }

    /**
     * Always returns false. FIGHT, WOUND and SKILL fall back to NORMAL; SKILL also records
     * lastfight.
     */
    @Override
    public boolean onEnd(String name) {
        switch (Stated.valueOf(name)) {
        case NORMAL: // 闲置
            normal();
            break;
        case FIGHT:// 战斗

            play(Stated.NORMAL.toString());
            break;
        case WOUND:// 受伤
            play(Stated.NORMAL.toString());
            break;
        case DEATH:// 死亡
            // After this, play refuses every action, so the unit stays on its death animation.
            world.death(this);

            break;

        case SKILL:// 技能
            this.lastfight = System.currentTimeMillis();
            play(Stated.NORMAL.toString());
            break;

        default:
            break;
        }
        return false;
    }

    /**
     * Reach is circular, not elliptical: with A = 80 and scale 1, a target 81.5 units away is
     * missed and one 81 units away is hit.
     */
    public void onFight(Role r) {
        // 确定角色可以打到 人 开始攻击打到的人
        float x = getX() - r.getX(), y = getY() - r.getY();
        if ((float) Math.sqrt((x * x + y * y)) > A
                * world.getBattlegroundScX() + 1) {

            return;

        }

        // 增加魔法
        if (jn07_huilan != 0 && world.getFightStated() == 1) {
            // The gain is capped at the missing mana: maxmp 100, mp 95 and jn07_huilan 10 add 5.
            mp += Math.min(maxmp - mp, jn07_huilan);
        }
        // One random passive is drawn. Only a JN11 whose use() succeeds replaces the hit with its
        // effects; any other draw falls through to normal damage.
        if (this.passives.size() > 0 && !jn24_jinyan) {
            EffectData ed = passives.get(random.nextInt(passives.size()));
            if (ed instanceof JN11 && ed.use()) {
                for (Effect effect : ed.createEffect(this, world)) {
                    world.addEffect(effect);
                }
                return;
            }
        }

        r.onWound(getWuliShangHai(r));
        playAttSound();
    }

    /**
     * Healing is capped at the missing hp: maxhp 300, hp 280 and amount 50 heal 20, shown as "-20"
     * in the jiaxue style.
     */
    public void onJn22_add_blood(float amount) {
        // 增加血量
        float healed = Math.min(amount, maxhp - hp);
        hp += healed;
        Role.this.world.dropBlood(getX()-40, getY()+50, "-"
                + (int) Math.floor(healed), "jiaxue");
    }

    /**
     * Branches on the current action name, not on the name argument.
     */
    public void onUpdate(String name, int frame, int frameCount) {
        switch (Stated.valueOf(getActionName())) {
        case FIGHT:// 战斗

            Role mu = world.findRole(mubiao);
            if (mu == null)
                break;
            // Turns toward the target every frame so that act flips the sprite to face it.
            dir.x = mu.getX() - getX();
            dir.y = mu.getY() - getY();
            dir.nor();
            // Damage is dealt only on the last frame of the FIGHT animation, where frame equals frameCount -
            // 1.
            if (frame == frameCount - 1) {
                onFight(mu);
            }
            break;

        case SKILL:
            // All queued effects enter the world together on the last frame, and each effect with
            // a non-empty name is shown.
            if (frame == frameCount - 1) {
                for (Effect e : currenteffect) {
                    world.addEffect(e);
                    if (e.name != null && !e.name.equals("") )
                    world.showSkillName(e.name);
                }

                currenteffect.clear();
                currenteffect = null;
                break;
            }

            break;

        default:
            break;
        }

    }

    /**
     * The damage number is drawn before the passive check, so it still shows when JN03 absorbs the
     * hit.
     */
    public void onWound(float damage) {
        // 受伤处理

        world.dropBlood(getX()-40, getY()+50, "-"+(int)Math.floor(damage), "jianxue");
        if (this.passives.size() > 0 && !jn24_jinyan) {
            EffectData ed = passives.get(random.nextInt(passives.size()));
            if (ed instanceof JN03 && ed.use()) {
                for (Effect effect : ed.createEffect(this, world)) {
                    world.addEffect(effect);
                }
                return;
            }
        }

        // Clamped so that hp never goes below zero.
        hp -= Math.min(damage,hp);
        if (hp <= 0) {
            hp = 0;
            // Taken out of the world at once, but world.death only runs when the DEATH animation
            // ends in onEnd.
            world.removeRole(Role.this);
            setMubiao(null);
            play(Stated.DEATH.toString());
        } else {
            hard_val++;
            if (hard_val >= 5) {
                play(Stated.WOUND.toString());
                hard_val = 0;
            }
        }
    }

    /**
     * Returns the squared normalized ellipse value, not a distance: below 1 is inside, 1 is on the
     * edge. With A = 80, scale 1, dx = 40 and dy = 0 it gives 0.25.
     */
    public float ovaldis(float x, float y) {
        // 计算点到 中心椭圆外 的距离值
        float dx = x - getX(), dy = y - getY();

        return dx
                * dx
                / (A * A * world.getBattlegroundScX() * world
                        .getBattlegroundScX())
                + dy
                * dy
                / (B * B * world.getBattlegroundScY() * world
                        .getBattlegroundScY());
    }

    public float ovaldis(Role role) {
        // 计算Role 到 中心椭圆外 的距离值
        return ovaldis(role.getX(), role.getY());
    }

    @Override
    public boolean play(String action) {
        if (death)
            return false;
        if (action.equals(Stated.DEATH.toString())) {
            death = true;
        }
        return super.play(action);
    }

    public void playAttSound() {
    }

    /**
     * Both roles' toString must give an integer once "S0" is removed. For example "S04" gives 4
     * and so row index 3, and a bad string makes parseInt throw. A role whose string contains "M"
     * always gets multiplier 1.
     */
    public float restraint(Role atk, Role def) {
        float multiplier = 1;
        if (!atk.toString().contains("M") && !def.toString().contains("M")) {
            int atkType = Integer.parseInt(atk.toString().replace("S0", ""));
            int defType = Integer.parseInt(def.toString().replace("S0", ""));
            multiplier = Datas.restraint[atkType - 1][defType - 1];
        }
        return multiplier;
    }

    public void setAsCamp(int camp) {
        this.camp = camp;
        dir.x = camp == PLAYER ? 1 : -1;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public void setFightdelay(long fightdelay) {
        this.fightdelay = fightdelay;
    }

    /**
     * Negates scaleX for a player when filp is true and for an enemy when filp is false, so
     * repeating a call that negated restores the sign.
     */
    public void setFilp(boolean filp) {
        this.filp = filp;
        if (filp) {
            setScaleX((camp == ENEMY) ? getScaleX() : -getScaleX());
        } else {
            setScaleX((camp == ENEMY) ? -getScaleX() : getScaleX());
        }
    }

    /**
     * Copies the hero's stats and starts hp and mp full.
     */
    public void setHeroData(HeroData heroData) {
        this.heroData = heroData;
        gongjili = heroData.getWuLiGongJi();
        fangyuli = heroData.getWuLiFangYu();
        jinenggongji = heroData.getJiNengGongJi();
        maxmp = heroData.getMaxMp();
        mp = maxmp;
        maxhp = heroData.getMaxHp();
        hp = maxhp;
        daibingshu = heroData.getBingZhongNum();
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJn01_down_attack_val(float f1, float f2) {

        jn01_down_attack_val[0] = f1;

        jn01_down_attack_val[1] = f2;
    }

    public void setJn07_huilan(float jn07_huilan) {
        this.jn07_huilan = jn07_huilan;
    }

    public void setJn10_add_attack_val(float jn10_add_attack_val) {
        this.jn10_add_attack_val = jn10_add_attack_val;
    }

    public void setJn13_add_attack_val(float jn13_add_attack_val) {
        this.jn13_add_attack_val = jn13_add_attack_val;
    }

    public void setJn14_add_defense_val(float jn14_add_defense_val) {
        this.jn14_add_defense_val = jn14_add_defense_val;
    }

    public void setJn15_add_property_val(float jn15_add_property_val) {
        this.jn15_add_property_val = jn15_add_property_val;
    }

    public void setJn23_huilan_pre5(boolean jn23_huilan_pre5,
            float jn23_huilan_pre5_val) {
        this.jn23_huilan_pre5 = jn23_huilan_pre5;
        this.jn23_huilan_pre5_val = jn23_huilan_pre5_val;
    }

    public void setJn24_jinyan(boolean jn24_jinyan) {
        this.jn24_jinyan = jn24_jinyan;
    }

    public void setLev(int lev) {
        this.lev = lev;
    }

    /**
     * Clearing the target also clears flow.
     */
    public synchronized void setMubiao(Integer mubiao) {
        this.mubiao = mubiao;
        if (mubiao == null)
            this.flow = false;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x - Constant.SCREEN_WIDTH / 2, y - Constant.SCREEN_HEIGHT / 2);
    }

    public void setPosition(Vector2 v) {
        setPosition(v.x, v.y);
    }

    /**
     * A true value over a true value is skipped; false always resets the flag.
     */
    public void setStated_xixue(boolean stated_xixue) {
        if (this.stated_xixue && stated_xixue) {// 禁止吸血状态可能会覆盖
        } else {
            this.stated_xixue = stated_xixue;
        }
    }

    public void setStated_xuanyun(boolean stated_xuanyun) {
        if (this.stated_xuanyun && stated_xuanyun) {// 禁止晕状态可能会覆盖
        } else {
            this.stated_xuanyun = stated_xuanyun;
        }
    }

    /**
     * Unlike setHeroData, copies no stats.
     */
    public void setTempHeroData(HeroData heroData) {
        this.heroData = heroData;
    }

    public void setWorld(IWorld world) {
        this.world = world;
    }

    @Override
    public void setX(float x) {
        super.setX(x - Constant.SCREEN_WIDTH / 2);
    }

    @Override
    public void setY(float y) {
        super.setY(y - Constant.SCREEN_HEIGHT / 2);
    }

    /**
     * Runs only while the fight state is 1. JN23 adds mana every 5 seconds of summed delta, capped
     * at maxmp. The timer is reset to 0, so any overshoot past 5 is dropped.
     */
    public void tick(float delta) {

        if (world.getFightStated() == 1) {// 开战
            if (this.jn23_huilan_pre5) {
                jn23_time += delta;
                if (jn23_time >= 5) {
                    jn23_time = 0;
                    mp += Math.min(maxmp - mp, jn23_huilan_pre5_val);
                }
            }

            // Locked on the list, so code that changes initiatives must take the same lock.
            synchronized (initiatives) {
                for (EffectData ed : initiatives) {
                    ed.tick(delta);
                }
            }
        }

    }

    /**
     * The step is S per call and is not scaled by delta. With walkdis 10 and S 3.6 the moves are
     * 3.6, 3.6 and 2.8; the next call sees -0.8, runs the callback and returns to NORMAL.
     */
    protected void walk(float delta) {
        // 行走算法
        if (walkdis <= 0) {
            walkdis = 0;
            state = 0;
            if (runnable != null) {
                runnable.run();
                runnable = null;
            }

            play(Stated.NORMAL.toString());
            return;
        }
        float step = S;
        if (walkdis <= step) {
            setX(getX() + walkdis * dir.x * world.getBattlegroundScX());
            setY(getY() + walkdis * dir.y * world.getBattlegroundScY());
        } else {
            setX(getX() + dir.x * step * world.getBattlegroundScX());
            setY(getY() + dir.y * step * world.getBattlegroundScY());
        }
        walkdis -= step;
    }

    /**
     * walkspeed is only replaced when positive. dir becomes the unit vector toward the target,
     * walkdis the straight-line distance, and any earlier callback is replaced.
     */
    public void walkTo(float x, float y, float walkspeed, Runnable runnable) {

        // x 为 需要行走的 目标点 x坐标， y 为需要行走的 目标点 y坐标 用于计算角色在屏幕上的y值
        if (walkspeed > 0)
            this.walkspeed = walkspeed;
        dir.x = x - getX();
        dir.y = y - getY();
        walkdis = dir.len();
        dir.nor();

        // A unit that is already walking keeps its animation running instead of restarting it.
        if (!getActionName().equals(Stated.WALKING.toString())) {
            play(Stated.WALKING.toString());
        }

        this.runnable = runnable;
    }

    public static Point P(float x, float y) {
        return new Point(x, y);
    }

    /**
     * Instantiates a class in this package by simple name through its no-arg constructor; any
     * failure is printed and gives null. Stats stay at zero until setLev or setHeroData is called.
     */
    public static Role create(String name, int camp) {
        Role role = null;

        try {
            role = (Role) Class.forName("org.evdevel.cqzgz.roles." + name)
                    .newInstance();
            role.setAsCamp(camp);
            role.setFilp(false);
        } catch (Exception e) {
            e.printStackTrace();
            role = null;
        }
        return role;
    }
}
