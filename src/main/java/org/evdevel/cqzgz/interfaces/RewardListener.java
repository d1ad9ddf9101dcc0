package org.evdevel.cqzgz.interfaces;

public interface RewardListener {
	/**
	 * 更新领取状态
	 * @param id 充值id
	 * @param received 是否领取
	 */
	void rewardUpdate(int id,boolean received);
}
