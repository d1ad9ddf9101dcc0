/*
 * Holds a hero's base stats, level, role, quality, troop type, equipment and skills, and derives
 * the combat figures from them. Each derived stat combines its base value with a growth value from
 * Datas.heroRoleAndShuXing for the role, scaled by Datas.heroBaseData for the quality and by the
 * level, plus a bonus from equipment. Attack, defence, HP, MP and power are computed from those
 * stats on every call and never stored. updateHeroData recomputes the equipment bonuses. update
 * also refreshes the user's total power through the Singleton's UserData when the hero has a
 * nonzero pos.
 */
package org.evdevel.cqzgz.datas;

import java.util.HashMap;
import java.util.Map;

import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.enums.EquipType;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;

public class HeroData {

	private int id,lev,role,quality,pos,pro_id,exp;
	private int strategy,martial,armies,corporeity,bingzhong;
	/**
	 * These bonuses are set only by updateHeroData, which clears them and then sets each from an equip
	 * whose prop matches one of the four EquipType cases; an empty equip map leaves them at zero.
	 */
	private int equipStrategy,equipMartial,equipArmies,equipCorporeity;
	private String name;
	private Map<Integer, EquipData> equips;
	private Map<Integer, EffectData> skills;
	/**
	 * Column 3 of the role row is the armies growth value. For example, with base 50, lev 3, a
	 * growth value of 2, a quality coefficient of 1.5 and no equipment, this gives floor(50 +
	 * 2*2*1.5) = 56.
	 */
	public int getArmies() {
		//		统率基础+统率成长值x品质系数x(等级-1）+装备统率加成
		return (int)Math.floor(armies+(lev-1)*Datas.heroRoleAndShuXing[role][3]*Datas.heroBaseData[quality]+equipArmies);
	}
	
	public int getBaseArmies() {
		return armies;
	}

	public int getBaseCorporeity() {
		return corporeity;
	}

	public int getBaseMartial() {
		return martial;
	}

	public int getBaseStrategy() {
		return strategy;
	}

	/**
	 * 获取兵种带兵数
	 * */
	public int getBingZhongNum(){
		// bingzhong is 1-based here, so it must lie between 1 and the length of renkou. For
		// example, armies 40 with a renkou entry of 5 gives 40*0.5/5 = 4, and any result above 4
		// is capped at 4.
		if((int)(getArmies()*0.5f/Datas.renkou[bingzhong-1])<=4)
			return (int)(getArmies()*0.5/Datas.renkou[bingzhong-1]);	
		else
			return 4;
	}
	public int getBingzhong() {
		return bingzhong;
	}

	
	public int getCorporeity() {
		//		体质基础+体质成长值x品质系数x(等级-1）+装备体质加成
		return (int)Math.floor(corporeity+(lev-1)*Datas.heroRoleAndShuXing[role][2]*Datas.heroBaseData[quality]+equipCorporeity);
	}

	/**
	 * Creates an empty map on first access, so callers always get a non-null map that stays
	 * attached to this hero.
	 */
	public Map<Integer, EquipData> getEquips() {
		if(equips!=null)
			return equips;
		else{
			equips = new HashMap<Integer, EquipData>();
			return equips;
		}
	}

	public int getExp() {
		return exp;
	}

	public int getId() {
		return id;
	}
	/**
	 * 计算技能攻击=10×谋略
	 */
	public int getJiNengGongJi(){
		return getStrategy()*10;
	}
	
	public int getLev() {
		return lev;
	}
	
	public int getMartial() {
		//		武力基础+武力成长值x品质系数x(等级-1）+装备武力加成
		return (int)Math.floor(martial+(lev-1)*Datas.heroRoleAndShuXing[role][0]*Datas.heroBaseData[quality]+equipMartial);
	}

	/**
	 * A quarter of the derived armies, truncated; for example, 57 gives 14.
	 */
	public int getMaxBing() {
		return (int)(getArmies()*0.25);
	}

	
	/**
	 * 获取最大气血	体质×25
	 */
	public int getMaxHp(){
		return getCorporeity()*25;
	}
	
	/***
	 * 获取最大蓝=谋略*1
	 */
	public int getMaxMp(){
		return getStrategy()*1;
	}

	public String getName() {
		return name;
	}

	public int getPos() {
		return pos;
	}

	public int getPro_id() {
		return pro_id;
	}

	public int getQuality() {
		return quality;
	}

	public int getRole() {
		return role;
	}

	public Map<Integer, EffectData> getSkills() {
		return skills;
	}

	public int getStrategy() {
		//		谋略基础+谋略成长值x品质系数x(等级-1）+装备谋略加成
		return (int)Math.floor(strategy+(lev-1)*Datas.heroRoleAndShuXing[role][1]*Datas.heroBaseData[quality]+equipStrategy);
	}
	/**
	 *物理防御 =体质×4
	 */
	public int getWuLiFangYu(){
		return getCorporeity()*4;
	}
	/**
	 * 物理攻击=武力×10
	 * @return
	 */
	public int getWuLiGongJi(){
		return getMartial()*10;
	}

	/**
	 * Sums the four derived stats, so equipment bonuses and level growth both feed into power.
	 */
	public int getZhanli() {
		return getMartial()+getStrategy()+getCorporeity()+getArmies();
	}

	public void setArmies(int armies) {
		this.armies = armies;
	}

	public void setBingzhong(int bingzhong) {
		this.bingzhong = bingzhong;
	}

	public void setCorporeity(int corporeity) {
		this.corporeity = corporeity;
	}
	
	
	/**
	 * Recomputes the equipment bonuses at once, so the derived stats reflect the new map on the
	 * next read.
	 */
	public void setEquips(Map<Integer, EquipData> equips) {
		this.equips = equips;
		updateHeroData(equips);
	}

	public void setExp(int exp) {
		this.exp = exp;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLev(int lev) {
		this.lev = lev;
	}
	
	public void setMartial(int martial) {
		this.martial = martial;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public void setPro_id(int pro_id) {
		this.pro_id = pro_id;
	}
	
	public void setQuality(int quality) {
		this.quality = quality;
	}
	
	public void setRole(int role) {
		this.role = role;
	}

	public void setSkills(Map<Integer, EffectData> skills) {
		this.skills = skills;
	}

	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}
	
	/**
	 * Refreshes the bonuses from the current equipment. If pos is nonzero, it then recomputes the
	 * user's total power and pushes it through UserData.update, which also notifies the info
	 * listeners.
	 */
	public void update(){
		updateHeroData(getEquips());
		if(getPos()!=0)
		{
			Singleton.getIntance().getUserData().setZhanli();
			Singleton.getIntance().getUserData().update("zhanli", Singleton.getIntance().getUserData().getZhanli());
		}
	}
	
	public void updateHeroData(Map<Integer, EquipData> equips) {
		// The bonuses are reset first, so an equip removed from the map stops counting.
		equipStrategy = equipMartial = equipArmies = equipCorporeity = 0;
		for(Integer i : equips.keySet()){
			EquipData equip = equips.get(i);
			// prop must exactly match an EquipType constant name, or valueOf throws
			// IllegalArgumentException. Each case assigns rather than adds, so when two equips
			// share a prop, the one iterated last wins.
			switch (EquipType.valueOf(equip.getProp())) {
			case tizhi:
				equipCorporeity = equip.getEffect();
				break;
			case wuyi:
				equipMartial = equip.getEffect();
				break;
			case moulue:
				equipStrategy = equip.getEffect();
				break;
			case tongshuai:
				equipArmies = equip.getEffect();
				break;
			}
		}
	}
}
