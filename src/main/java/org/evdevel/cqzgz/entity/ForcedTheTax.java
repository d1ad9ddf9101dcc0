/*
 * Holds a paid tax collection: coins gained, the cost, and claims left against a maximum.
 * fixedupdate() refills the claims to maxcount and passes this object to listeners through
 * updateForcedTheTax. isReceive() reports whether a claim is left. Nothing here lowers count, so
 * that is done through setCount.
 */
package org.evdevel.cqzgz.entity;

import org.evdevel.cqzgz.interfaces.NoticeListener;
import org.evdevel.cqzgz.interfaces.Performable;
import org.evdevel.cqzgz.interfaces.TimerListener;

/**
 *强征 
 */
public class ForcedTheTax extends TimerListener {

	/** 铜币 **/
	private int coin;
	/** 消耗 **/
	private int expend;
	/** 领取次数 **/
	private int count;
	/** 最大领取次数 **/
	private int maxcount;
	/**ID**/
	private int id;
	@Override
	public void initialize() {
		
	}
	
	
	public void fixedupdate() {
		count = maxcount;
		update(new Performable() {
			
			@Override
			public void execute(NoticeListener listener) {
				listener.updateForcedTheTax(ForcedTheTax.this);
			}
		});
	}
	
	/**
	 * Zero or a negative count gives false.
	 */
	public boolean isReceive(){
		return count>0;
	}
	

	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;		
	}
	
	

	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getCoin() {
		return coin;
	}


	public void setCoin(int coin) {
		this.coin = coin;
	}


	public int getExpend() {
		return expend;
	}


	public void setExpend(int expend) {
		this.expend = expend;
	}


	public int getMaxcount() {
		return maxcount;
	}


	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}

}
