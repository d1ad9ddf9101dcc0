/*
 * Runs a free tax collection that has a cooldown and a limited number of claims. initialize()
 * takes the cooldown in minutes and subtracts the server time elapsed since the last claim to get
 * the remaining wait. tick() counts that wait down while claims remain, and switches the state to
 * TIMEEND once it runs out. Each state change passes this object to listeners through
 * updateTheTax.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.Performable;
import org.evdevel.cqzgz.interfaces.TimerListener;

/**
 * 免费征收
 */
public class TheTax extends TimerListener {

	/** 铜币 **/
	private int coin;
	/** 冷却时间 **/
	private int cd;
	/** 领取次数 **/
	private int count;
	/** 记录剩余时间 **/
	private long waittime;
	/** 记录领取时间 **/
	private long lasttime;
	/** 最大领取次数 **/
	private int maxcount;
	/** id **/
	private int id;
	private long servertime;
	public int stated = TIMERUN;
	public final static int ERROR_TIMEISNOT = 1;
	public final static int ERROR_ZERO = 2;
	public final static int TIMEEND = 0;
	public final static int TIMERUN = 1;
	
	@Override
	public void initialize() {
		stated = lasttime == 0 ? TIMEEND : TIMERUN;
		// cd is in minutes. For example, cd 10 with 240000 ms elapsed leaves 600000-240000=360000.
		// If lasttime is 0, servertime minus 0 is usually larger than the cooldown, so the wait
		// clamps to 0.
		waittime = Math.max(cd*60*1000 - (servertime-lasttime), 0);
	}

	public void reset() {
		waittime = cd*60*1000;
		setStated(TIMERUN);
	}
	
	
	/**
	 * Refills the claims and restarts the full cooldown. Because of that, claiming is blocked
	 * right after a refill.
	 */
	public void fixedupdate() {
		count = maxcount;
		reset();
	}
	
	/**
	 * Returns 0 when a claim is allowed, ERROR_TIMEISNOT while the cooldown runs, and ERROR_ZERO
	 * when count is 0 or less.
	 */
	public int isReceive(){
		if(count > 0){
			switch (stated) {
			case TIMERUN:
				return ERROR_TIMEISNOT;
			}
		}else{
			return ERROR_ZERO;
		}
		return 0;
	}
	

	@Override
	public void tick(float delta) {
		// With no claims left, nothing counts down and no base tick runs.
		if(count <= 0){
			return;
		}
		switch (stated) {
		case TIMEEND:
			break;
		case TIMERUN:
			// The switch to TIMEEND happens on the tick after waittime reaches zero, not on the
			// tick that reaches it.
			if(waittime<=0){
				setStated(TIMEEND);
			}else{
				// Math.min keeps waittime from going below zero, the same way City clamps its
				// countdown.
				waittime -= Math.min(delta*1000, waittime);
				
				update(new Performable() {
					
					@Override
					public void execute(NoticeListener listener) {
						listener.theTaxTick(waittime);
						
					}
				});
			}
			break;
		}
		super.tick(delta);
		
	}

	/**
	 * Every state change, including the calls from reset(), sends a listener notice even if the
	 * state did not change.
	 */
	public void setStated(int stated) {
		this.stated = stated;
		update(new Performable() {
			
			@Override
			public void execute(NoticeListener listener) {
				listener.updateTheTax(TheTax.this);
			}
		});
	}

	public void setWaittime(long waittime) {
		this.waittime = waittime;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getCd() {
		return cd;
	}

	public void setCd(int cd) {
		this.cd = cd;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getLasttime() {
		return lasttime;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public int getMaxcount() {
		return maxcount;
	}

	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}

	public int getId() {
		return id;
	}
	public long getServertime() {
		return servertime;
	}

	public void setServertime(long servertime) {
		this.servertime = servertime;
	}
	public void setId(int id) {
		this.id = id;
	}
}
