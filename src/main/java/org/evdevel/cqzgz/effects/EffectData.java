/*
 * Holds one skill's tuning data, its level scaling and its cooldown. The static create builds a
 * subclass by reflection and copies JSON keys into fields of the same names. setLev then derives
 * the current scope, percent, extra, cost and description text from the base values plus a
 * per-level increment. At run time, use, tick and reset drive the cooldown. Subclasses override
 * createEffect to turn the data into Effect actors, using ovaldis for their range tests.
 */
package org.evdevel.cqzgz.effects;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.utils.Tools;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.roles.Role;

/**
 * 技能数据基类
 */
public class EffectData {
	private int id;
	private String code;// 编号
	private String name;// 名称
	private int type;// 类别
	private int lev;// 技能等级
	private int duration;// 技能buff持续时间
	private String desc;// 描述
	/**
	 * Filled from desc on the first setLev call. Later calls re-render desc from this template, so
	 * the placeholders are never lost.
	 */
	private String initdesc;// 描述模板，setLev 每次从它填入数值
	private float scope;// 作用范围
	private float percent;// 百分比
	private float extra;// 其他参数
	private String hero;// 专属英雄
	private int cd;// 冷却时间
	private int initcost;// 基础耗蓝
	private int cost;// 耗蓝
	private float initscope;// 基础作用范围
	private float initpercent;
	private float initextra;
	private float increasescope;
	private float increasepercent;
	private float increaseextra;
	private int increasecost;

	private int huafei;
	private int sunzibingfa;
	// 剩余时间
	private float time;

	public int getLev() {
		return lev;
	}

	public void setLev(int lev) {
		DecimalFormat df = new DecimalFormat();// 格式化类
		df.applyPattern("###.#");// 保留1位小数

		this.lev = lev;
		// Each derived value grows linearly with level, as base + (lev - 1) * increment. For
		// example, initscope 2 with increasescope 0.5 gives a scope of 3 at level 3.
		scope = initscope + (lev - 1) * increasescope;
		percent = initpercent + (lev - 1) * increasepercent;
		extra = initextra + (lev - 1) * increaseextra;
		cost = initcost + (lev - 1) * increasecost;
		if (initdesc == null)
			initdesc = desc;
		// Placeholders are filled with the "###.#" pattern, so 3.0 renders as "3" and 2.5 renders
		// as "2.5".
		desc = initdesc.replace("$A", "" + df.format(scope));
		desc = desc.replace("$C", "" + df.format(extra));
		desc = desc.replace("$D", "" + df.format(cost));
		df.applyPattern("###.#%");// 百分比，保留1位小数
		// The percent pattern multiplies by 100, so 0.125 renders as "12.5%".
		desc = desc.replace("$B", df.format(percent));
		// Setting the level fills the cooldown, so the skill is usable right away.
		time = cd;
		if (code.equals("jn21")) {
			// For "jn21", the cooldown itself scales, dropping 5 per level. Level 3 gives 60.
			cd = 70 - (lev - 1) * 5;
		}

		// Both values are truncated powers of the level. Level 2 gives 22973 (10000 * 2^1.2) and 3
		// (2^1.7 ≈ 3.25).
		huafei = (int) (10000 * Math.pow(lev, 1.2));
		sunzibingfa = (int) (Math.pow(lev, 1.7));

	}

	public void setHero(String hero) {
		this.hero = hero;
	}

	public String getHero() {
		return hero;
	}

	/**
	 * 获取技能属性
	 * 
	 * @return
	 */
	public String getEffect() {
		if (percent != 0) {
			// The percent is truncated to a whole number, so 0.25 shows as "25%". When percent is
			// zero, "jn21" shows cd and any other code shows extra.
			return (int) (percent * 100) + "%";
		} else {
			if (code.equals("jn21"))
				return cd + "";
			else
				return extra + "";
		}
	}

	/**
	 * 获取升级后技能属性
	 * 
	 * @return
	 */
	public String getNextEffect() {
		if (percent != 0) {
			// Previews the next level by adding one increment. The "jn21" case subtracts 5 to
			// match the per-level step in setLev.
			return (int) ((percent + increasepercent) * 100) + "%";
		} else {
			if (code.equals("jn21"))
				return (cd - 5) + "";
			else
				return extra + increaseextra + "";
		}
	}

	/**
	 * 获取升级时增加的属性
	 * 
	 * @return
	 */
	public String getNextAddEffect() {
		if (percent != 0) {
			return (int) (increasepercent * 100) + "%";
		} else {
			if (code.equals("jn21"))
				return "5";
			else
				return increaseextra + "";
		}
	}

	/**
	 * 播放技能音效
	 */
	public void playSkillSound() {

	}

	public EffectData() {

	}

	public float tick(float delta) {
		// Time is clamped at cd, so the ratio stays within 0..1. With cd 10, time 4 and delta 1,
		// it returns 0.5.
		time += delta;
		if (time > cd)
			time = cd;
		return time / cd;
	}

	public void reset() {
		time = cd;
	}

	public List<Effect> createEffect(Role src, IWorld world) {
		return null;
	}

	public boolean use() {
		// Succeeds only with a full cooldown and then restarts it from 0. tick refills it
		// afterwards.
		if (time >= cd) {
			time = 0;
			return true;
		}
		return false;
	}

	public float ovaldis(Role src, Role des, float radiusX, float radiusY) {
		float x = src.getX() - des.getX();
		float y = src.getY() - des.getY();
		// Normalized ellipse test centred on src: a result of 1 or less means des lies inside the
		// ellipse with semi-axes radiusX and radiusY. For example, dx = 40, dy = 0 and radiusX =
		// 80 give 0.25.
		return x * x / (radiusX * radiusX) + y * y / (radiusY * radiusY);
	}

	public static EffectData create(String cls_name, JSONObject js) {
		EffectData data = null;
		try {

			// cls_name is a simple class name in this package. The class needs a public
			// no-argument constructor.
			Class<?> cls = Class.forName("org.evdevel.cqzgz.effects." + cls_name);
			// 创建类的实例
			data = (EffectData) cls.newInstance();
			Iterator<?> it = js.keys();
			while (it.hasNext()) {
				String name = (String) it.next();
				// Fields are looked up on the direct superclass, so this works for direct
				// subclasses of EffectData. A key with no matching field throws, and the whole
				// call returns null.
				Field field = cls.getSuperclass().getDeclaredField(name);

				field.setAccessible(true);
				// Derived values are not computed here. setLev must be called before scope, cost
				// or desc are meaningful.
				field.set(data, Tools.get(js, name, field.getType()));

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during reflection or conversion yields null rather than a partly filled
			// object.
			data = null;
		}
		return data;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public float getExtra() {
		return extra;
	}

	public void setExtra(float extra) {
		this.extra = extra;
	}

	public int getCd() {
		return cd;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public float getInitscope() {
		return initscope;
	}

	public void setInitscope(float initscope) {
		this.initscope = initscope;
	}

	public float getInitpercent() {
		return initpercent;
	}

	public void setInitpercent(float initpercent) {
		this.initpercent = initpercent;
	}

	public float getInitextra() {
		return initextra;
	}

	public void setInitextra(float initextra) {
		this.initextra = initextra;
	}

	public float getIncreasescope() {
		return increasescope;
	}

	public void setIncreasescope(float increasescope) {
		this.increasescope = increasescope;
	}

	public float getIncreasepercent() {
		return increasepercent;
	}

	public void setIncreasepercent(float increasepercent) {
		this.increasepercent = increasepercent;
	}

	public float getIncreaseextra() {
		return increaseextra;
	}

	public void setIncreaseextra(float increaseextra) {
		this.increaseextra = increaseextra;
	}

	public int getInitcost() {
		return initcost;
	}

	public void setInitcost(int initcost) {
		this.initcost = initcost;
	}

	public int getIncreasecost() {
		return increasecost;
	}

	public void setIncreasecost(int increasecost) {
		this.increasecost = increasecost;
	}

	public float getScope() {
		return scope;
	}

	public void setScope(float scope) {
		this.scope = scope;
	}

	public int getLeixing() {
		// Parses everything after the first two characters, so "jn21" gives 21.
		return Integer.valueOf(code.substring(2, code.length()));
	}

	public int getHuafei() {
		return huafei;
	}

	public int getSunzibingfa() {
		return sunzibingfa;
	}

}
