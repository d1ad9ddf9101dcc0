/*
 * Holds a city's data and a protection countdown driven by tick(). While the remaining protection
 * time is nonzero, each tick subtracts the elapsed milliseconds, clamped at zero, and sends the
 * city id and the remaining time to listeners through takingCityTick. fixedupdate() ends
 * protection at once. getHeadimage() turns the stored image string into the number held in its
 * last character.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.Performable;
import org.evdevel.cqzgz.interfaces.TimerListener;

public class City extends TimerListener {
	/** 标识 **/
	private int id;
	/** 城池头像 **/
	private String headimage;
	/** 城池名 **/
	private String cityName;
	/** 当前占领者 **/
	private String nickname;
	/** 当前输出 **/
	private int cityOutputPre;
	/** 默认输出 **/
	private int cityOutput;
	/** 默认防御 **/
	private int cityDef;
	/** 保护次数 **/
	private int protectTimes;
	/** 保护时长 **/
	private int duration;
	private int lev;
	/** 剩余保护时间 **/
	private long remainprotecttimes = 0;
	/** 当前保护时间 **/
	private long nowprotecTimes;
	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getCityOutputPre() {
		return cityOutputPre;
	}

	public void setCityOutputPre(int cityOutputPre) {
		this.cityOutputPre = cityOutputPre;
	}

	public int getCityOutput() {
		return cityOutput;
	}

	public void setCityOutput(int cityOutput) {
		this.cityOutput = cityOutput;
	}

	public int getCityDef() {
		return cityDef;
	}

	public void setCityDef(int cityDef) {
		this.cityDef = cityDef;
	}

	/**
	 * Returns "" when headimage is null. Otherwise it returns the last character parsed as an int,
	 * so "city3" gives "3". A final non-digit makes Integer.parseInt throw NumberFormatException,
	 * and an empty string makes substring throw.
	 */
	public String getHeadimage() {
		String str = "";
		if(headimage!=null){
			str = headimage.substring(headimage.length()-1);
			str = Integer.parseInt(str)+"";
		}
		return str;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public int getProtectTimes() {
		return protectTimes;
	}

	public void setProtectTimes(int protectTimes) {
		this.protectTimes = protectTimes;
	}

	public long getRemainprotecttimes() {
		return remainprotecttimes;
	}

	public void setRemainprotecttimes(long remainprotecttimes) {
		this.remainprotecttimes = remainprotecttimes;
	}

	public long getNowprotecTimes() {
		return nowprotecTimes;
	}

	public void setNowprotecTimes(long nowprotecTimes) {
		this.nowprotecTimes = nowprotecTimes;
	}

	@Override
	public void initialize() {
	}

	@Override
	public void tick(float delta) {
		// Once the time reaches zero, neither the listener notice nor super.tick runs again.
		if(remainprotecttimes!=0){
			// Math.min keeps the value from going below zero. For example, with 300 left and delta
			// 0.5, only 300 is subtracted, not 500.
			remainprotecttimes -= Math.min(delta*1000, remainprotecttimes);
			update(new Performable() {
				
				@Override
				public void execute(NoticeListener listener) {
					listener.takingCityTick(id, remainprotecttimes);
					
				}
			});	
			super.tick(delta);
		}
	}

	/**
	 * Sets the remaining time to zero, which stops the countdown in tick(). The Performable passed
	 * to update does nothing.
	 */
	public void fixedupdate() {
		remainprotecttimes = 0;
		update(new Performable() {
			
			@Override
			public void execute(NoticeListener listener) {
				
			}
		});
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getLev() {
		return lev;
	}

	public void setLev(int lev) {
		this.lev = lev;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
