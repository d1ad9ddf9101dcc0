/*
 * Holds one equipment item and implements Goods. Purchase and upgrade prices, display text and the
 * base property value prop_data are set one by one. setLev then derives the current effect, the
 * upgrade cost huafei and the iron cost hantie from the level. prop_data and base_up_mcoin must
 * therefore be set before setLev, or the derived values stay stale until setLev is called again.
 */
package org.evdevel.cqzgz.datas;

import org.evdevel.cqzgz.interfaces.Goods;

public class EquipData implements Goods{
	
	private int id,type,lev,min_lev;
	private int base_up_hcoin,base_up_mcoin,buy_hcoin,buy_mcoin;
	private String prop,code,name,desc;
	/**
	 * count starts at 1 rather than 0, so a freshly built item counts as a single piece.
	 */
	private int prop_data,effect,count=1;
	private float base_growth_coeff,base_up_coeff;
	private int huafei,hantie;
	
	public float getBase_growth_coeff() {
		return base_growth_coeff;
	}

	public float getBase_up_coeff() {
		return base_up_coeff;
	}

	public int getBase_up_hcoin() {
		return base_up_hcoin;
	}

	public int getBase_up_mcoin() {
		return base_up_mcoin;
	}

	public int getBuy_hcoin() {
		return buy_hcoin;
	}

	public int getBuy_mcoin() {
		return buy_mcoin;
	}

	public String getCode() {
		return code;
	}


	public int getCount() {
		return count;
	}


	public String getDesc() {
		return desc;
	}


	public int getEffect() {
		return effect;
	}


	public int getHantie() {
		return hantie;
	}


	public int getHuafei() {
		return huafei;
	}


	public int getId() {
		return id;
	}

	/**
	 * The Goods image is the item code itself, so code doubles as the image key.
	 */
	@Override
	public String getImage() {
		return code;
	}

	public int getLev() {
		return lev;
	}

	public int getMin_lev() {
		return min_lev;
	}

	public String getName() {
		return name;
	}


	/**
	 * Each level adds 10% of prop_data, truncated; for example, prop_data 25 gives (int)2.5 = 2.
	 */
	public int getNextLevAddEffect(){
		return (int)(prop_data*0.1);
	}
	/**
	 * Adds one level step to the stored effect without changing lev or the stored effect.
	 */
	public int getNextLevEffect() {
		return  effect+getNextLevAddEffect();
	}

	public String getProp() {
		return prop;
	}

	public int getProp_data() {
		return prop_data;
	}

	public int getType() {
		return type;
	}

	public void setBase_growth_coeff(float base_growth_coeff) {
		this.base_growth_coeff = base_growth_coeff;
	}

	public void setBase_up_coeff(float base_up_coeff) {
		this.base_up_coeff = base_up_coeff;
	}


	public void setBase_up_hcoin(int base_up_hcoin) {
		this.base_up_hcoin = base_up_hcoin;
	}

	public void setBase_up_mcoin(int base_up_mcoin) {
		this.base_up_mcoin = base_up_mcoin;
	}


	public void setBuy_hcoin(int buy_hcoin) {
		this.buy_hcoin = buy_hcoin;
	}

	public void setBuy_mcoin(int buy_mcoin) {
		this.buy_mcoin = buy_mcoin;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Sets the level and recomputes effect, upgrade cost and iron cost.
	 */
	public void setLev(int lev) {
		this.lev = lev;
		// Linear growth from prop_data at level 1; for example, prop_data 100 at lev 3 gives 100 +
		// 100*0.1*2 = 120.
		effect = (int)(prop_data + prop_data * 0.1 * (lev-1));
		// Cost grows by 15% per level; for example, base_up_mcoin 100 at lev 2 gives 100*1.3225 =
		// 132.25, truncated to 132.
		huafei = (int) (base_up_mcoin * Math.pow(1.15, lev));
		// For example, lev 2 gives 2^1.7 ≈ 3.25, truncated to 3.
		hantie = (int) Math.pow(lev, 1.7);
	}

	public void setMin_lev(int min_lev) {
		this.min_lev = min_lev;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProp(String prop) {
		this.prop = prop;
	}

	public void setProp_data(int prop_data) {
		this.prop_data = prop_data;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	
}
