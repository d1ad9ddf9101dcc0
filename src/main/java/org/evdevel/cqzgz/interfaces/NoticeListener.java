package org.evdevel.cqzgz.interfaces;

import org.evdevel.cqzgz.entity.City;
import org.evdevel.cqzgz.entity.ForcedTheTax;
import org.evdevel.cqzgz.entity.TheTax;

public interface NoticeListener {
	/**
	 * 登录后总时间
	 * @param seconds
	 */
	void onlineTime(long seconds);
	/**
	 * 征收信息
	 * @param theTax
	 */
	void updateTheTax(TheTax theTax);
	/**
	 * Remaining wait in milliseconds; ZhaoMu also sends its cooldown here.
	 */
	void theTaxTick(long time);
	/**
	 * 强征信息
	 * @param forcedTheTax
	 */
	void updateForcedTheTax(ForcedTheTax forcedTheTax);
	/**
	 * 攻城信息
	 * @param takingCity
	 */
	void updateTakingCity(City takingCity);
	/**
	 * 攻城信息Tick
	 * @param cityId
	 * @param time
	 */
	void takingCityTick(int cityId,long time);
}
