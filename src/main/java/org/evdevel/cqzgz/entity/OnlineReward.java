/*
 * Tracks online time for four timed rewards, each with a duration, a claim count, and a get_lev
 * field. initialize() starts the running time, onlinetime, from the stored totaltime. Each tick()
 * then adds the elapsed milliseconds and sends the new value to listeners through onlineTime
 * before running the base tick. The duration and count fields are only stored here. Nothing in the
 * class compares onlinetime with the durations.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.Performable;
import org.evdevel.cqzgz.interfaces.TimerListener;

/**
 * 领取在线奖励
 */
public class OnlineReward extends TimerListener {

	/** 标识ID **/
	private int id;
	/** 在线奖励1时长 **/
	private int online_lev_1;
	/** 在线奖励2时长 **/
	private int online_lev_2;
	/** 在线奖励3时长 **/
	private int online_lev_3;
	/** 在线奖励4时长 **/
	private int online_lev_4;
	/** 在线奖励1次数 **/
	private int online_lev_1_reward;
	/** 在线奖励2次数 **/
	private int online_lev_2_reward;
	/** 在线奖励3次数 **/
	private int online_lev_3_reward;
	/** 在线奖励4次数 **/
	private int online_lev_4_reward;
	/** 在线时间 **/
	private long onlinetime;
	/** 总时间  **/
	private long totaltime;
	/** 领取等级1 **/
	private int get_lev_1;
	/** 领取等级2 **/
	private int get_lev_2;
	/** 领取等级3 **/
	private int get_lev_3;
	/** 领取等级4 **/
	private int get_lev_4;
	
	
	
	

	@Override
	public void initialize() {
		// setTotaltime must be called first, or counting starts from the default 0. Calling
		// initialize again throws away any time added by tick().
		onlinetime = totaltime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOnline_lev_1() {
		return online_lev_1;
	}

	public void setOnline_lev_1(int online_lev_1) {
		this.online_lev_1 = online_lev_1;
	}

	public int getOnline_lev_2() {
		return online_lev_2;
	}

	public void setOnline_lev_2(int online_lev_2) {
		this.online_lev_2 = online_lev_2;
	}

	public int getOnline_lev_3() {
		return online_lev_3;
	}

	public void setOnline_lev_3(int online_lev_3) {
		this.online_lev_3 = online_lev_3;
	}

	public int getOnline_lev_4() {
		return online_lev_4;
	}

	public void setOnline_lev_4(int online_lev_4) {
		this.online_lev_4 = online_lev_4;
	}

	public int getOnline_lev_1_reward() {
		return online_lev_1_reward;
	}

	public void setOnline_lev_1_reward(int online_lev_1_reward) {
		this.online_lev_1_reward = online_lev_1_reward;
	}

	public int getOnline_lev_2_reward() {
		return online_lev_2_reward;
	}

	public void setOnline_lev_2_reward(int online_lev_2_reward) {
		this.online_lev_2_reward = online_lev_2_reward;
	}

	public int getOnline_lev_3_reward() {
		return online_lev_3_reward;
	}

	public void setOnline_lev_3_reward(int online_lev_3_reward) {
		this.online_lev_3_reward = online_lev_3_reward;
	}

	public int getOnline_lev_4_reward() {
		return online_lev_4_reward;
	}

	public void setOnline_lev_4_reward(int online_lev_4_reward) {
		this.online_lev_4_reward = online_lev_4_reward;
	}

	public long getOnlinetime() {
		return onlinetime;
	}

	/**
	 * A value set here before initialize() is overwritten by totaltime.
	 */
	public void setOnlinetime(long onlinetime) {
		this.onlinetime = onlinetime;
	}

	public long getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(long totaltime) {
		this.totaltime = totaltime;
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

	public int getGet_lev_4() {
		return get_lev_4;
	}

	public void setGet_lev_4(int get_lev_4) {
		this.get_lev_4 = get_lev_4;
	}

	@Override
	public void tick(float delta) {
		// The compound assignment casts the sum back to long and drops the fraction. For example,
		// 5000 plus delta 0.0167 (16.7) gives 5016.
		onlinetime += delta*1000;
		// Unlike City, there is no stop condition, so listeners get a notice on every tick.
		update(new Performable() {
			
			@Override
			public void execute(NoticeListener listener) {
				listener.onlineTime(onlinetime);
			}
		});
		super.tick(delta);
	}
	
}
