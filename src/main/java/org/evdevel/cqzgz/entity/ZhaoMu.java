/*
 * Runs a countdown with a limited count. initialize derives the remaining wait from cd in minutes
 * and the gap between servertime and lasttime. Each tick shortens the wait by the frame delta and
 * reports the remaining milliseconds to listeners through theTaxTick. isReceive reports whether
 * the count is used up or the countdown has ended. fixedupdate refills count and restarts the
 * wait.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.Performable;
import org.evdevel.cqzgz.interfaces.TimerListener;

public class ZhaoMu extends TimerListener{
	public static final int ERROR_TIMEISNOT = 1;
	public static final int ERROR_ZERO = 2;
	public static final int TIMEEND = 0;
	public static final int TIMERUN = 1;
	private int cd;
	private int count;
	private int id;
	private long lasttime;
	private int maxcount;
	private long servertime;
	private long waittime;//剩余的等待时间
	public int stated = TIMERUN;
	
	/**
	 * Refills count to maxcount and restarts a full cd wait in the running state.
	 */
	public void fixedupdate() {
		count = maxcount;
		reset();
	}
	
	public int getCd() {
		return cd;
	}
	public int getCount() {
		return count;
	}
	public int getId() {
		return id;
	}
	public long getLasttime() {
		return lasttime;
	}
	public int getMaxcount() {
		return maxcount;
	}
	public long getServertime() {
		return servertime;
	}
	@Override
	public void initialize() {
		stated = lasttime == 0?TIMEEND:TIMERUN;
		// With cd 5 and servertime minus lasttime of 120000 ms, the wait is 300000 minus 120000,
		// which is 180000 ms. A gap longer than cd is clamped to 0. A lasttime of 0 marks the
		// countdown as already ended.
		waittime =  Math.max(cd*60*1000 - (servertime - lasttime), 0);
	}
	public int isReceive(){
		if(count <= 0){
			return ERROR_ZERO;
		}else if(stated != TIMERUN){
			return TIMEEND;
		}
		return TIMERUN; 
	}
	public void reset() {
		waittime = cd*60*1000;
		setStated(TIMERUN);
	}
	public void setCd(int cd) {
		this.cd = cd;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}
	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}
	public void setServertime(long servertime) {
		this.servertime = servertime;
	}
	public void setStated(int stated) {
		this.stated = stated;
	}
	public void setWaittime(long waittime) {
		this.waittime = waittime;
	}
	@Override
	public void tick(float delta) {
		if(count <= 0)return ;
		switch (stated) {
		case TIMERUN:
			if(waittime <= 0){
				setStated(TIMEEND);
				break;
			}
			// The delta is in seconds and is scaled to milliseconds; 0.016 s removes 16 ms.
			// Math.min stops waittime from dropping below zero.
			waittime -= Math.min(delta * 1000, waittime);
			update(new Performable() {

				@Override
				public void execute(NoticeListener listener) {
					listener.theTaxTick(waittime);
				}
			});
			break;
		}
		super.tick(delta);
	}
}
