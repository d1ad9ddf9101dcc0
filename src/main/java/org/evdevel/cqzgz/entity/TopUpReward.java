/*
 * Holds one top-up reward record as plain integer fields with a getter and setter for each. The
 * fields are an id, first, total, and five tiers indexed 0 to 4. Each tier has a top_up_lev value,
 * a matching top_up_lev_N_reward value and a separate get_lev_N value. No setter validates or
 * relates its value to another field, so tier order and consistency depend on whoever fills the
 * record. It extends TimerListener but adds no timed behaviour of its own.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.TimerListener;

/**
 * 充值奖励实体
 * 
 *
 */
public class TopUpReward extends TimerListener{
	private int first;
	/**
	 * One get_lev value per tier index 0 to 4. Each is stored independently of the top_up_lev
	 * fields with the same index.
	 */
	private int get_lev_0;
	private int get_lev_1;
	private int get_lev_2;
	private int get_lev_3;
	private int get_lev_4;
	private int id;
	/**
	 * Each tier is a pair: top_up_lev_N and top_up_lev_N_reward share index N. Changing the number
	 * of tiers means adding or removing both fields of a pair together, along with their
	 * accessors.
	 */
	private int top_up_lev_0;
	private int top_up_lev_0_reward;
	private int top_up_lev_1;
	private int top_up_lev_1_reward;
	private int top_up_lev_2;
	private int top_up_lev_2_reward;
	private int top_up_lev_3;
	private int top_up_lev_3_reward;
	private int top_up_lev_4;
	private int top_up_lev_4_reward;
	private int total;
	public int getFirst() {
		return first;
	}
	public int getGet_lev_0() {
		return get_lev_0;
	}
	public int getGet_lev_1() {
		return get_lev_1;
	}
	public int getGet_lev_2() {
		return get_lev_2;
	}
	public int getGet_lev_3() {
		return get_lev_3;
	}
	public int getGet_lev_4() {
		return get_lev_4;
	}
	public int getId() {
		return id;
	}
	public int getTop_up_lev_0() {
		return top_up_lev_0;
	}
	public int getTop_up_lev_0_reward() {
		return top_up_lev_0_reward;
	}
	public int getTop_up_lev_1() {
		return top_up_lev_1;
	}
	public int getTop_up_lev_1_reward() {
		return top_up_lev_1_reward;
	}
	public int getTop_up_lev_2() {
		return top_up_lev_2;
	}
	public int getTop_up_lev_2_reward() {
		return top_up_lev_2_reward;
	}
	public int getTop_up_lev_3() {
		return top_up_lev_3;
	}
	public int getTop_up_lev_3_reward() {
		return top_up_lev_3_reward;
	}
	public int getTop_up_lev_4() {
		return top_up_lev_4;
	}
	public int getTop_up_lev_4_reward() {
		return top_up_lev_4_reward;
	}
	public int getTotal() {
		return total;
	}
	public void setFirst(int first) {
		this.first = first;
	}
	public void setGet_lev_0(int get_lev_0) {
		this.get_lev_0 = get_lev_0;
	}
	public void setGet_lev_1(int get_lev_1) {
		this.get_lev_1 = get_lev_1;
	}
	public void setGet_lev_2(int get_lev_2) {
		this.get_lev_2 = get_lev_2;
	}
	public void setGet_lev_3(int get_lev_3) {
		this.get_lev_3 = get_lev_3;
	}
	public void setGet_lev_4(int get_lev_4) {
		this.get_lev_4 = get_lev_4;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTop_up_lev_0(int top_up_lev_0) {
		this.top_up_lev_0 = top_up_lev_0;
	}
	public void setTop_up_lev_0_reward(int top_up_lev_0_reward) {
		this.top_up_lev_0_reward = top_up_lev_0_reward;
	}
	public void setTop_up_lev_1(int top_up_lev_1) {
		this.top_up_lev_1 = top_up_lev_1;
	}
	public void setTop_up_lev_1_reward(int top_up_lev_1_reward) {
		this.top_up_lev_1_reward = top_up_lev_1_reward;
	}
	public void setTop_up_lev_2(int top_up_lev_2) {
		this.top_up_lev_2 = top_up_lev_2;
	}
	public void setTop_up_lev_2_reward(int top_up_lev_2_reward) {
		this.top_up_lev_2_reward = top_up_lev_2_reward;
	}
	public void setTop_up_lev_3(int top_up_lev_3) {
		this.top_up_lev_3 = top_up_lev_3;
	}
	public void setTop_up_lev_3_reward(int top_up_lev_3_reward) {
		this.top_up_lev_3_reward = top_up_lev_3_reward;
	}
	public void setTop_up_lev_4(int top_up_lev_4) {
		this.top_up_lev_4 = top_up_lev_4;
	}
	public void setTop_up_lev_4_reward(int top_up_lev_4_reward) {
		this.top_up_lev_4_reward = top_up_lev_4_reward;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * The TimerListener hook is overridden with an empty body, so initialization sets up nothing.
	 * All state arrives through the setters.
	 */
	@Override
	public void initialize() {
		
	}
	
	
}
