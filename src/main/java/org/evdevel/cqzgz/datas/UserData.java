/*
 * Holds the logged-in user's account, currency, progress and power values. update(k, v) writes any
 * field by name through reflection and then notifies each registered InfoListener with the
 * matching UPDATE_ info. setZhanli() rebuilds total power from the heroes held by the Singleton,
 * and HeroData.update uses it before pushing the total through update. Reward changes are
 * forwarded to the one RewardListener.
 */
package org.evdevel.cqzgz.datas;

import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.evdevel.cqzgz.enums.Info;
import org.evdevel.cqzgz.interfaces.InfoListener;
import org.evdevel.cqzgz.interfaces.RewardListener;
import org.evdevel.cqzgz.utils.Singleton;

public class UserData {

	private String loginname,headimage,nickname,password;
	private int dailyPK,lev,exp,datiCount,id,viplev,zhanli,tili,power,hcoin,mcoin,topup,progress,mission_id,mission_status;
	private JSONObject bingzhong;
	/**
	 * setRewardListener must be called with a listener before rewardUpdate is called, because
	 * rewardUpdate calls it directly.
	 */
	public RewardListener rewardListener;
	public void addHcoin(int c){
		hcoin+=c;
	}
	
	public void addInfoListener(InfoListener listener){
		// Changes to the listener list are made while holding the list's own lock.
		synchronized (infoListeners) {
			infoListeners.add(listener);
		}
	}
    public void addMcoin(int c){
    	mcoin+=c;
	}
	public JSONObject getBingzhong() {
		return bingzhong;
	}
	
	public int getDailyPK() {
		return dailyPK;
	}
	public int getDatiCount() {
		return datiCount;
	}
	public int getExp() {
		return exp;
	}
	public int getHcoin() {
		return hcoin;
	}
	public String getHeadimage() {
		// Strips every "headimage" substring from the stored value; for example, "headimage3"
		// returns "3". headimage must be set before this is called.
		return headimage.replace("headimage", "");
	}
	public int getId() {
		return id;
	}

	
	public int getLev() {
		return lev;
	}
	public String getLoginname() {
		return loginname;
	}
	public int getMcoin() {
		return mcoin;
	}
	public int getMission_id() {
		// mission ids 13, 23 and 34 are skipped
		if(mission_id==13 || mission_id==23|| mission_id ==34)
			mission_id+=1;
		return mission_id;
	}
	public int getMission_status() {
		return mission_status;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPassword() {
		return password;
	}
	public int getPower() {
		return power;
	}
	public int getProgress() {
		return progress;
	}
	public int getTili() {
		return tili;
	}
	public int getTopup() {
		return topup;
	}
	public int getViplev() {
		return viplev;
	}
	public int getZhanli() {
		return zhanli;
	}
	public void removeInfoListener(InfoListener listener){
		synchronized (infoListeners) {
			infoListeners.remove(listener);
		}
	}
	public void rewardUpdate(int tag,boolean received){
		rewardListener.rewardUpdate(tag, received);
	}
	public void setBingzhong(JSONObject bingzhong) {
		this.bingzhong = bingzhong;
	}
	
	public void setDailyPK(int dailyPK) {
		this.dailyPK = dailyPK;
	}

	public void setDatiCount(int datiCount) {
		this.datiCount = datiCount;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
    
	public void setId(int id) {
		this.id = id;
	}
	public void setLev(int lev) {
		this.lev = lev;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}
	public void setMission_id(int mission_id) {
		this.mission_id = mission_id;
	}
	
	public void setMission_status(int mission_status) {
		this.mission_status = mission_status;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPower(int power) {
		this.power = power;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public void setRewardListener(RewardListener rewardListener) {
		this.rewardListener = rewardListener;
	}
	public void setTili(int tili) {
		this.tili = tili;
	}
	
	public void setTopup(int topup) {
		this.topup = topup;
	}
	public void setViplev(int viplev) {
		this.viplev = viplev;
	}
	public void setZhanli() {
		// Starts from zero, so only heroes whose pos is greater than 0 count, and a hero moved out
		// of position drops out of the total.
		zhanli=0;
		for(int i=0;i<Singleton.getIntance().getHeroDatas().size();i++){
			if(Singleton.getIntance().getHeroDatas().get(i).getPos()>0)
				zhanli +=Singleton.getIntance().getHeroDatas().get(i).getZhanli();
		}
	}
	
	public void setZhanli(int zhanli) {
		this.zhanli = zhanli;
	}
	/**
	 * Sets the field named k by reflection and notifies the listeners with the matching UPDATE_ info.
	 */
	public void update(String k, Object v){
		try {
			// k must be the exact name of a field declared in this class, and v must fit its type;
			// an Integer value is unboxed into an int field.
			Field field = getClass().getDeclaredField(k);
			field.setAccessible(true);
			field.set(this, v);
			// The info constant is built from the upper-cased field name; for example, "zhanli"
			// maps to UPDATE_ZHANLI. If no such constant exists, valueOf throws
			// IllegalArgumentException after the field is already set. That exception is caught
			// and printed below, and no listener is told about the change.
			for(InfoListener listener : infoListeners)
				listener.update(Info.valueOf("UPDATE_"+k.toUpperCase()), v);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Declared last, but it is initialised before the constructor body runs, so addInfoListener can use it
	 * at any time.
	 */
	private List<InfoListener> infoListeners = new ArrayList<InfoListener>();
}
