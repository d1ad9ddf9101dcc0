package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.TimerListener;

/**
 * The arena rank and the state of its daily reward (the login reply's "rankreward": id, rank,
 * status). Its timer hooks do nothing.
 */
public class RankReward extends TimerListener {
	/** t_rank的id **/
	private int id;
	/** 排名 **/
	private int rank;
	/** 奖励领取状态 **/
	private int status;

	/**
	 * Nothing to prepare: the fields are used as they arrive.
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

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
