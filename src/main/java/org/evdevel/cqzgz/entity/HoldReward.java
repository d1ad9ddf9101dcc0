/*
 * Stores rewards tied to the number of cities held: three threshold values, three reward values
 * each with its own claim count, the total held, and a maximum count. Unlike the other timer
 * entities, it overrides neither tick nor any update method, and its initialize() is empty. So all
 * its state comes from the setters, and nothing here compares total against the thresholds or
 * changes any claim count. The getters and setters read and write fields with no checks.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.TimerListener;

public class HoldReward extends TimerListener {

	private int id;
	/** 占领城数区间1 **/
	private int get_lev_1;
	/** 占领城数区间2 **/
	private int get_lev_2;
	/** 占领城数区间3 **/
	private int get_lev_3;
	/** 占领个数 **/
	private int total;
	/** 奖励一 **/
	private int hold_lev_1;
	/** 奖励一领取次数 **/
	private int hold_lev_1_reward;
	/** 奖励二 **/
	private int hold_lev_2;
	/** 奖励二领取次数 **/
	private int hold_lev_2_reward;
	/** 奖励三 **/
	private int hold_lev_3;
	/** 奖励三领取次数 **/
	private int hold_lev_3_reward;
	/** 最大次数 **/
	private int count;
	/**
	 * Nothing to prepare, so the values stay as the setters left them.
	 */
	@Override
	public void initialize() {
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	/**
	 * Stored as given. Ranges such as negative numbers or totals above any threshold are not
	 * checked.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getHold_lev_1() {
		return hold_lev_1;
	}

	public void setHold_lev_1(int hold_lev_1) {
		this.hold_lev_1 = hold_lev_1;
	}

	public int getHold_lev_1_reward() {
		return hold_lev_1_reward;
	}

	public void setHold_lev_1_reward(int hold_lev_1_reward) {
		this.hold_lev_1_reward = hold_lev_1_reward;
	}

	public int getHold_lev_2() {
		return hold_lev_2;
	}

	public void setHold_lev_2(int hold_lev_2) {
		this.hold_lev_2 = hold_lev_2;
	}

	public int getHold_lev_2_reward() {
		return hold_lev_2_reward;
	}

	public void setHold_lev_2_reward(int hold_lev_2_reward) {
		this.hold_lev_2_reward = hold_lev_2_reward;
	}

	public int getHold_lev_3() {
		return hold_lev_3;
	}

	public void setHold_lev_3(int hold_lev_3) {
		this.hold_lev_3 = hold_lev_3;
	}

	public int getHold_lev_3_reward() {
		return hold_lev_3_reward;
	}

	public void setHold_lev_3_reward(int hold_lev_3_reward) {
		this.hold_lev_3_reward = hold_lev_3_reward;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	
}
