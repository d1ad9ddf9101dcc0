/*
 * Stores a level-up reward table with five level values, five matching reward counts, and five
 * get_lev fields. It extends TimerListener but keeps no timer state: initialize() is empty, and
 * tick and update are not overridden. Each setter writes its field directly, and no method reads
 * one field to change another. So whatever compares a player's level with these values, or lowers
 * a count after a claim, works through the getters and setters.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.TimerListener;

/**
 * 升级奖励
 */
public class LevUpReward extends TimerListener {

	private int id;
	/** 升级奖励等级1 **/
	private int lev_up_lev_1;
	/** 升级奖励等级2 **/
	private int lev_up_lev_2;
	/** 升级奖励等级3 **/
	private int lev_up_lev_3;
	/** 升级奖励等级4 **/
	private int lev_up_lev_4;
	/** 升级奖励等级5 **/
	private int lev_up_lev_5;
	/** 升级奖励等级1次数 **/
	private int lev_up_lev_1_reward;
	/** 升级奖励等级2次数 **/
	private int lev_up_lev_2_reward;
	/** 升级奖励等级3次数 **/
	private int lev_up_lev_3_reward;
	/** 升级奖励等级4次数 **/
	private int lev_up_lev_4_reward;
	/** 升级奖励等级5次数 **/
	private int lev_up_lev_5_reward;
	/** 领取等级1 **/
	private int get_lev_1;
	/** 领取等级2 **/
	private int get_lev_2;
	/** 领取等级3 **/
	private int get_lev_3;
	/** 领取等级4 **/
	private int get_lev_4;
	/** 领取等级5 **/
	private int get_lev_5;
	/**
	 * Empty, so calling it before or after the setters changes nothing.
	 */
	@Override
	public void initialize() {
		
	}
	/**
	 * No setter checks its range. Negative values, zero, or levels out of ascending order are
	 * stored as given.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLev_up_lev_1() {
		return lev_up_lev_1;
	}
	public void setLev_up_lev_1(int lev_up_lev_1) {
		this.lev_up_lev_1 = lev_up_lev_1;
	}
	public int getLev_up_lev_2() {
		return lev_up_lev_2;
	}
	public void setLev_up_lev_2(int lev_up_lev_2) {
		this.lev_up_lev_2 = lev_up_lev_2;
	}
	public int getLev_up_lev_3() {
		return lev_up_lev_3;
	}
	public void setLev_up_lev_3(int lev_up_lev_3) {
		this.lev_up_lev_3 = lev_up_lev_3;
	}
	public int getLev_up_lev_4() {
		return lev_up_lev_4;
	}
	public void setLev_up_lev_4(int lev_up_lev_4) {
		this.lev_up_lev_4 = lev_up_lev_4;
	}
	public int getLev_up_lev_5() {
		return lev_up_lev_5;
	}
	public void setLev_up_lev_5(int lev_up_lev_5) {
		this.lev_up_lev_5 = lev_up_lev_5;
	}
	/**
	 * These counts are only read and written here and never decremented on a claim.
	 */
	public int getLev_up_lev_1_reward() {
		return lev_up_lev_1_reward;
	}
	public void setLev_up_lev_1_reward(int lev_up_lev_1_reward) {
		this.lev_up_lev_1_reward = lev_up_lev_1_reward;
	}
	public int getLev_up_lev_2_reward() {
		return lev_up_lev_2_reward;
	}
	public void setLev_up_lev_2_reward(int lev_up_lev_2_reward) {
		this.lev_up_lev_2_reward = lev_up_lev_2_reward;
	}
	public int getLev_up_lev_3_reward() {
		return lev_up_lev_3_reward;
	}
	public void setLev_up_lev_3_reward(int lev_up_lev_3_reward) {
		this.lev_up_lev_3_reward = lev_up_lev_3_reward;
	}
	public int getLev_up_lev_4_reward() {
		return lev_up_lev_4_reward;
	}
	public void setLev_up_lev_4_reward(int lev_up_lev_4_reward) {
		this.lev_up_lev_4_reward = lev_up_lev_4_reward;
	}
	public int getLev_up_lev_5_reward() {
		return lev_up_lev_5_reward;
	}
	public void setLev_up_lev_5_reward(int lev_up_lev_5_reward) {
		this.lev_up_lev_5_reward = lev_up_lev_5_reward;
	}
	/**
	 * The get_lev fields are separate from lev_up_lev. Setting one does not change the other.
	 */
	public int getGet_lev_1() {
		return get_lev_1;
	}
	public void setGet_lev_1(int get_lev_1) {
		this.get_lev_1 = get_lev_1;
	}
	public int getGet_lev_2() {
		return get_lev_2;
	}
	public void setGet_lev_2(int get_lev_2) {
		this.get_lev_2 = get_lev_2;
	}
	public int getGet_lev_3() {
		return get_lev_3;
	}
	public void setGet_lev_3(int get_lev_3) {
		this.get_lev_3 = get_lev_3;
	}
	public int getGet_lev_4() {
		return get_lev_4;
	}
	public void setGet_lev_4(int get_lev_4) {
		this.get_lev_4 = get_lev_4;
	}
	public int getGet_lev_5() {
		return get_lev_5;
	}
	public void setGet_lev_5(int get_lev_5) {
		this.get_lev_5 = get_lev_5;
	}
	
}
