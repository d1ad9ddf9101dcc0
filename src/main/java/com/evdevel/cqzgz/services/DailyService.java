/*
 * Runs a daily reset from a Timer created when the service is constructed. From the next midnight
 * and every 24 hours after, it sets tili to 200 for all users, resets the counters and reward
 * flags in updateTax, and notifies every mapped connection with taxupdate.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Service;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.mina.handler.HRequset;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@Service
public class DailyService extends BaseService {
	public DailyService() {
		System.out.println("DailyService.DailyService()");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);// 0～59

		Timer timer = new Timer();
		// HOUR_OF_DAY 24 rolls a lenient Calendar to the next day's 00:00; milliseconds are left
		// as they were, and the task then repeats every 86,400,000 ms.
		calendar.set(Calendar.HOUR_OF_DAY, 24);// 0～23

		timer.scheduleAtFixedRate(new TimerTask() {//24小时触发一次

					@Override
					public void run() {
						System.out.println("每天凌晨更新!");
						daily24Task();
						updateTax();
					}

				}, calendar.getTime(), 24 * 60 * 60 * 1000);

	}
	/**
	 * 每天24:00:00
	 */
	protected void daily24Task() {
		this.set("update t_user set tili=200");
	}
	
	public void updataChat(){
	}
	
	/**
	 * 纳税,俸禄,赏赐更新
	 */
	public void updateTax() {
		long curTime=System.currentTimeMillis();
		this.set("update t_zhaomu set count="+Tools.properties.getProperty("the_zhaomu_count")+",lasttime="+curTime);
		this.set("update t_the_tax set count="+Tools.properties.getProperty("the_tax_max_count")+",lasttime="+curTime);
		this.set("update t_forced_the_tax set count="+Tools.properties.getProperty("forced_the_tax_max_count"));
		// Only users at zero receive one sitting; higher counts are kept.
		this.set("update t_dati set count=1 where count=0");
		
		this.set("update t_lev_up_reward set get_lev_1=0,get_lev_2=0,get_lev_3=0,get_lev_4=0,get_lev_5=0");
		
		this.set("update t_online_reward set logintime="+curTime+",totaltime=0,get_lev_1=0,get_lev_2=0,get_lev_3=0,get_lev_4=0");
		
		this.set("update t_rank set status=1 where status=0");//更新排行榜状态
		
		for(HRequset value:idHRequestMapping.values()){
			value.response("taxupdate", new JSONObject());
		}
	}
}
