/*
 * Models one city that an occupant, userId, holds for a configured number of minutes, earning a
 * payout each minute. start arms the timer, and tick, called repeatedly from outside, counts
 * minutes and calls the Performable with the occupant's HRequset from the shared id-to-request
 * map. toJson renders the city for clients.
 */
package com.evdevel.cqzgz.entitys;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.cqzgz.interfaces.Performable;
import com.evdevel.cqzgz.services.BaseService;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.mina.handler.HRequset;

import java.lang.reflect.Field;
import java.util.Map;

public class City {
	/**
	 * Values of stated; a new City begins at 1, STOP, and only start moves it to START.
	 */
	public static final int START=2;
	public static final int STOP=1;
	private int duration;
	private int totalTime;
	private Performable performable;
	private int id, cityDef, cityOutput,cityOutputPre ,protectTimes, userId;
	
	public int getCityOutputPre() {
		return cityOutputPre;
	}

	public void setCityOutputPre(int cityOutputPre) {
		this.cityOutputPre = cityOutputPre;
	}

	private String cityName;
	private long lastTime, nextAttackTimes,nowprotecTimes;
	private int stated=1;
	
	public long getNowprotecTimes() {
		return nowprotecTimes;
	}

	public void setNowprotecTimes(long nowprotecTimes) {
		this.nowprotecTimes = nowprotecTimes;
	}
	

	/**
	 * Shared with the services and keyed by user id; tick looks up the occupant here and skips
	 * notifying when no entry exists.
	 */
	private Map<Integer,HRequset> idHRequestMapping;
	
	

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public City(Map<Integer,HRequset> idHRequestMapping) {
		this.idHRequestMapping=idHRequestMapping;
	}

	public int getCityDef() {
		return cityDef;
	}

	public String getCityName() {
		return cityName;
	}

	public int getCityOutput() {
		return cityOutput;
	}

	public int getId() {
		return id;
	}

	public long getNextAttackTimes() {
		return nextAttackTimes;
	}

	public int getProtectTimes() {
		return protectTimes;
	}

	public int getUserId() {
		return userId;
	}

	public void setCityDef(int cityDef) {
		this.cityDef = cityDef;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityOutput(int cityOutput) {
		this.cityOutput = cityOutput;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNextAttackTimes(long nextAttackTimes) {
		this.nextAttackTimes = nextAttackTimes;
	}

	public void setPerformable(Performable performable) {
		this.performable = performable;
	}

	public void setProtectTimes(int protectTimes) {
		this.protectTimes = protectTimes;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	
	/**
	 * Set userId before calling this: a START city with userId 0 or less drops back to STOP on the
	 * next tick. totalTime counts whole minutes since this call.
	 */
	public void start(){
		totalTime=0;
		lastTime=System.currentTimeMillis();
		stated=START;
	
	}

	public void tick() {
		switch (stated) {
		case START:
			if(userId>0){
				long now = System.currentTimeMillis();
				if (now - lastTime >= 60 * 1000) {// 一分钟
					totalTime += 1;
					// The duration property is reread every minute; with it at 3, minutes one and
					// two pay through execute and minute three calls timeOut instead, with no
					// payout.
					if (totalTime == Integer.parseInt(Tools.properties.getProperty("duration"))) {
						// 到时通知，恢复状态为STOP
						HRequset hRequset = idHRequestMapping.get(userId);
						if (hRequset != null) {
							performable.timeOut(hRequset, this);
						}
						// The city is freed even when the occupant has no mapped request and so
						// gets no timeOut notice.
						userId = 0;
						stated=STOP;
					} else {
						// 每分钟给收益
						if (performable != null) {
							HRequset hRequset = idHRequestMapping.get(userId);
							if (hRequset != null) {
								performable.execute(hRequset, this);
							}
						}
					}

					lastTime = now;// 刷新时间
				}
			}else{
				stated=STOP;
			}// end userId>0;
			break;

		case STOP:// 等待后开始
			break;

		default:
			break;
		}
	}
	

	/**
	 * Every declared field, static ones included, is visited. The listed internal fields are
	 * skipped, userId becomes nickname, lev and headimage from t_user when it is nonzero, and the
	 * rest are copied by name. Reflection and JSON errors are printed and that field is left out.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		Class<? extends City> clazz = this.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			try {
				String name = field.getName();
				if(name.equals("nextAttackTimes") || name.equals("stated") || name.equals("totalTime") || name.equals("performable") || name.equals("idHRequestMapping") || name.equals("lastTime") || name.equals("START") || name.equals("STOP")){
				}else{
					if(name.equals("userId")){
						if(userId!=0){
							JSONObject json=BaseService.getUniqueResult("SELECT * FROM t_user where id=" + userId);
							if(json!=null){
								jsonObject.put("nickname", json.getString("nickname"));
								jsonObject.put("lev", json.getString("lev"));
								jsonObject.put("headimage", json.getString("headimage"));
							}
						}
					}else{
						jsonObject.put(field.getName(), field.get(this));
					}
					
					// Milliseconds until nextAttackTimes, floored at 0: with nextAttackTimes 5000
					// ms ahead, min(-5000, 0) negated gives 5000; once it is past, min gives 0.
					jsonObject.put("remainprotecttimes",
							-Math.min((System.currentTimeMillis() - nextAttackTimes), 0));
				}
				
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return jsonObject;

	}

}
