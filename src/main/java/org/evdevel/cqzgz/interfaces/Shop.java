/*
 * Offers one purchase helper. buyItem checks the local balance of the chosen currency, using mcoin
 * for type 0 and hcoin otherwise. It then posts a buyItem request inside a GameManager thread. On
 * success it deducts money from the local UserData and passes the reply's "datas" array to
 * ShopInterface.buySuccess.
 */
package org.evdevel.cqzgz.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;

import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.UserData;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 
 * org.evdevel.cqzgz.interfaces.Shop.java
 *
 */
public class Shop {
	
	public static void buyItem(final String goodsCode,final int equipType,final int money,final int goodsCount,final int type,final ShopInterface shopInterface){
		// With type 1, an hcoin of 50 and a money of 80, 50 is less than 80, so a toast shows and
		// the method returns before any request is built.
		int hasMoney = type == 0? Singleton.getIntance().getUserData().getMcoin() : Singleton.getIntance().getUserData().getHcoin();
		if (hasMoney < money) {
			GameManager.getGameManager().showToast("余额不足,请充值后再来购买!");
			return ;
		}
		try {
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("goods_code", goodsCode);
			jsonObject.put("goods_count", goodsCount);
			jsonObject.put("money", money);
			jsonObject.put("type", type);
			jsonObject.put("equipType", equipType);
			GameManager.getGameManager().startThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject object = (JSONObject) GameManager.getGameManager().post("buyItem", jsonObject);
						try {
							if (object.getInt("mess") == 0) {
								GameManager.getGameManager().showToast("购买成功!");
								UserData ud = Singleton.getIntance().getUserData();
								// Only types 0 and 1 deduct a balance here. Any other type was
								// checked against hcoin above, but nothing is deducted for it.
								switch (type) {
								case 0:
									ud.update("mcoin",ud.getMcoin()-money);
									break;
								case 1:
									ud.update("hcoin",ud.getHcoin()-money);
									break;
								}
								shopInterface.buySuccess(object.getJSONArray("datas"));
							}else{
								GameManager.getGameManager().showToast("购买失败,请重新购买!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (TimeroutException e) {
						GameManager.getGameManager().showToast("网络异常,请求超时!");
					}
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	
	public interface ShopInterface{
		
		/**
		 * 已购买物品的回调
		 * @param jsonArray
		 */
		void buySuccess(JSONArray jsonArray); 
	}
}
