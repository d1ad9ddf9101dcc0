/*
 * Pays two count-limited tax rewards, each tied to a row that must belong to the caller.
 * receiveTheTax adds coins, decrements the count and stamps lasttime. receiveForcedTheTax also
 * charges hcoin and refuses when the balance is too low. Both amounts come from
 * Tools.getTheTaxData, called with the caller's level and a base value from the properties. Both
 * handlers are synchronized, because each reads the count and then writes back an absolute value.
 */
package com.evdevel.cqzgz.services;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.mina.handler.HRequset;

@Service
public class TheTaxService extends BaseService{

	@Request(value = "receiveForcedTheTax")
	public synchronized void receiveForcedTheTax(@HReq HRequset res, @SrcParam JSONObject obj){
		
		JSONObject resobj = null;
		try {
			resobj = new JSONObject();
			JSONObject dtObj = new JSONObject();
			int id = obj.getInt("id");
			// The id filter and the user_id filter together ensure that only the caller's own row
			// is read.
			JSONObject jsobj = getUniqueResult("select t_forced_the_tax.count,t_user.hcoin from t_forced_the_tax inner join t_user on t_user.id = t_forced_the_tax.user_id where t_forced_the_tax.id="+id+" and t_forced_the_tax.user_id="+getUser_id(res));
			
			
			// optInt yields 0 for a missing field, and that falls into the "used up" branch below.
			int thisCount = jsobj.optInt("count");
			int yuanbao = jsobj.optInt("hcoin");
			
			if(thisCount>0){
				
				JSONObject curUser = getCurrentJsonObject(res);
				int expend = Tools.getTheTaxData(curUser.getInt("lev"), Integer.parseInt(Tools.properties.getProperty("forced_the_tax_expend")));
				// This check runs before any update, so a shortage changes neither the balance nor
				// the count.
				if(expend>yuanbao){
					dtObj.put("info","您的元宝数不足");
					resobj.put("code", 1);
					resobj.put("data", dtObj);
				}else{
					int coin = Tools.getTheTaxData(curUser.getInt("lev"),Integer.parseInt(Tools.properties.getProperty("forced_the_tax_coin")));
				    // The new count is written as an absolute value rather than decremented in
				    // SQL. This is only consistent because the read and the write happen inside
				    // one synchronized call.
				    int nowCount = thisCount - 1;
					set("update t_user set mcoin=mcoin+"+coin+",hcoin=hcoin-"+expend+" where id="+getUser_id(res));
					set("update t_forced_the_tax set count="+nowCount+" where id="+id);
					dtObj.put("addmcoin", coin);
					// The cost is reported to the client as a negative number.
					dtObj.put("reducehoin", -expend);
					dtObj.put("curcount", nowCount);
					
					resobj.put("code", 0);
					resobj.put("data", dtObj);
				}
			}else{
				dtObj.put("info","今天的领取次数已经用完，请明天继续！");
				resobj.put("code", 1);
				resobj.put("data", dtObj);
			}
			
			res.response("receiveForcedTheTax", resobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}
	@Request(value = "receiveTheTax")
	public synchronized void receiveTheTax(@HReq HRequset res, @SrcParam JSONObject obj){
		
		JSONObject resobj = null;
		try {
			resobj = new JSONObject();
			JSONObject dtObj = new JSONObject();
			int id = obj.getInt("id");
			JSONObject jsobj = getUniqueResult("select count from t_the_tax where id="+id+" and user_id="+getUser_id(res));
			
			int thisCount = jsobj.optInt("count");
			if(thisCount>0){
				
				JSONObject curUser = getCurrentJsonObject(res);
				int coin = Tools.getTheTaxData(curUser.getInt("lev"), Integer.parseInt(Tools.properties.getProperty("the_tax_coin")));//获得铜钱数
			    int nowCount = thisCount - 1;
				set("update t_user set mcoin=mcoin+"+coin+" where id="+getUser_id(res));
				set("update t_the_tax set count="+nowCount+",lasttime="+System.currentTimeMillis()+" where id="+id);
				dtObj.put("addmcoin", coin);
				dtObj.put("curcount", nowCount);
				
				resobj.put("code", 0);
				resobj.put("data", dtObj);
			}else{
				dtObj.put("info","今天的领取次数已经用完，请明天继续！");
				resobj.put("code", 1);
				resobj.put("data", dtObj);
			}
			
			res.response("receiveTheTax", resobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}
}
