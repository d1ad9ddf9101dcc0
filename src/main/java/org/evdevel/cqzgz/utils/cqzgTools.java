/*
 * Static helpers and static shared state for server requests and game formulas. The request
 * methods take one of two paths. Most run GameManager.post on a worker thread from startThread,
 * then hand the result to Gdx.app.postRunnable so that hero, bag and user state change on the
 * render thread. getChuZhanHero instead blocks the calling thread. It fills HeroData objects from
 * the response and looks up equipment and skill rows in a local database through the bridge
 * listener. The static fields, such as bagMap and missionInfo, are shared by every caller and must
 * be filled before the methods that read them.
 */
package org.evdevel.cqzgz.utils;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.EquipData;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.effects.EffectData;

public class cqzgTools extends Tools {

	public static int missionNum = 95;
	
	/**
	 * Fight-type values 0, 1 and 2. fighttype starts at -1, which matches none of them.
	 */
	public static int fuben = 0;
	public static int haoyou = 1;
	public static int leitai = 2;
	public static int fighttype =-1;
	public static int enemy_id=0;  //竞技场对手id
	public static int enemy_rank=0; //竞技场对手排名
	public static int user_rank=0; //竞技场自己的排名
	
	public static HashMap<Integer,JSONObject> bagMap;         //背包集合
	public static JSONObject missionInfo;			//任务信息
	public static Object  infObject;
	
	public static JSONArray wuqiArray;			//武器
	public static JSONArray zuoqiArray;			//坐骑
	public static JSONArray yifuArray;			//衣服
	public static JSONArray hufuArray;			//护符
	public static JSONArray daojuArray;			//道具
	
	/**
	 * Runs the request on a worker thread. A reply of 0 sets the first hero's position to 0 and
	 * shows a toast, so getHeroDatas must already hold at least one hero.
	 */
	public static void addNieZheng() {
		GameManager.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					final int info = (Integer) GameManager.getIntance().post("addNieZheng", new JSONObject());
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							if(info==0){
								Singleton.getIntance().getHeroDatas().get(0).setPos(0);
								GameManager.getIntance().showToast("\u606d\u559c\u4f60\u83b7\u5f97\u95e8\u5ba2\u8042\u653f!");
							}
							
						}
					});
				} catch (TimeroutException e) {
					GameManager.getIntance().showToast("\u8bf7\u6c42\u8d85\u65f6!");
				}
			}
		});
	}
	public static int selectGuaKa;
	public static int selectZhangJie;
	/**
	 * 获取出战英雄
	 * @param extId
	 * @param type
	 * @return
	 */
	public static ArrayList<HeroData> getChuZhanHero(int extId,int type){
		try {
			
				
				// Builds the request body {id, type}. A JSONException from building it is the only
				// path that makes the method return null.
				final JSONObject sendObj = new JSONObject();
				sendObj.put("id", extId);
				sendObj.put("type", type);
				final ArrayList<HeroData> heroDatas = new ArrayList<HeroData>();
				// Runs on the calling thread, so the list is filled before it is returned.
				new Runnable() {

					@Override
					public void run() {
						try {
							JSONArray jsonArray = new JSONArray();
							 // A timeout or bad JSON stops the loop. The heroes parsed up to that
							 // point, possibly none, are still returned.
							 jsonArray = (JSONArray) GameManager.getIntance().post("getChuZhanHero", sendObj);
							for(int i = 0;i<jsonArray.length();i++){
								JSONObject object = jsonArray.getJSONObject(i);
								HeroData heroData = new HeroData();
								heroData = Tools.getObjectByMap(object,HeroData.class);

								//装备
								Map<Integer,EquipData> equipMap = new HashMap<Integer,EquipData>();
								JSONArray equips = new JSONArray();
								equips = object.getJSONArray("equips");
								for(int j = 0;j<equips.size();j++){
									JSONObject equipObject = equips.getJSONObject(j);	
									String code = equipObject.getString("goods_code");							
									// Quotes in the code are doubled before it is placed in the
									// SQL, so a'b becomes 'a''b'. Only the first matching row is
									// used.
									JSONObject jsonObject =Game.getIntance(). bridgeListener
											.getJson("select * from t_equipment where code='"+code.replace("'", "''")+"'").getJSONObject(0);
									
									// The server's equipment id and level replace the database
									// row's values, and that id becomes the map key.
									jsonObject.put("id", equipObject.getInt("id"));
									jsonObject.put("lev", equipObject.getInt("goods_lev"));
									EquipData equip =Tools.getObjectByMap(jsonObject,EquipData.class);
									equipMap.put(equipObject.getInt("id"), equip);
								}
								heroData.setEquips(equipMap);
								
								//技能
								Map<Integer,EffectData> skillMap = new HashMap<Integer,EffectData>();
								JSONArray skills = new JSONArray();
								skills = object.getJSONArray("skills");
								for(int j = 0;j<skills.size();j++){									
									JSONObject skillObject = skills.getJSONObject(j);
									String code = skillObject.getString("skill_code");
									JSONArray skillArray =Game.getIntance(). bridgeListener
											.getJson("select * from t_skill where code='"+code.replace("'", "''")+"'");
									// Skill codes with no matching row are skipped. setSkills runs
									// only after a skill is added, so a hero with no matching
									// skill never gets it called.
									if(skillArray.length()>0){
										JSONObject jsonObject = skillArray.getJSONObject(0);
										jsonObject.put("id", skillObject.getInt("id"));
										jsonObject.put("lev", skillObject.getInt("skill_lev"));
										EffectData skill = EffectData.create(code.toUpperCase(),jsonObject);
										skill.setLev(skill.getLev());
										skillMap.put(skillObject.getInt("id"), skill);
										heroData.setSkills(skillMap);
									}							
								}
								heroDatas.add(heroData);
							}
						} catch (TimeroutException e) {
							GameManager.getIntance().showToast("\u8bf7\u6c42\u8d85\u65f6!");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}.run();
			
			return heroDatas;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据物品code获取该物品数量
	 * @param goods_code
	 * @return
	 */
	public static int getGoodsCount(String goods_code){
		// Adds up the counts of every bag entry with this code, so entries with counts 3 and 5
		// give 8. A null bag gives 0, and an entry with bad JSON is skipped.
		int num=0;
		if(bagMap!=null){
			Set<Integer> keys = bagMap.keySet();
			for (Integer bagId : keys) {
				JSONObject jsonObject = bagMap.get(bagId);
				try {
					if(jsonObject.getString("goods_code").equals(goods_code)){
						num+=jsonObject.getInt("count");
					}
					
				} catch (JSONException e) {
					e.printStackTrace(); 
				}
			}
		}
		System.out.println(goods_code+"\u603b\u6570\u91cf"+num);
	return num;
	}
	public static int getGuanKa(){
		// Progress packs chapter and stage into one number. For 305, this method returns stage 5
		// and getZhangJie returns chapter 3.
		return Singleton.getIntance().getUserData().getProgress() % 100;
	}
	/**
	 * @param lev
	 * @param exp
	 * @return
	 */
	public static int[] getLevAndExp(int lev,int exp,float addedExp){
		// The total experience needed to reach level L is (L-1)^2*100. Example: lev 2, exp 250,
		// added 200 gives total 250+200+100 = 550. floor(sqrt(5.5)) + 1 gives level 3, and 550 -
		// 400 gives 150 experience.
		int[] arr = new int[2];
		float totalExp = exp+addedExp+(lev-1)*(lev-1)*100;
		int newLev = (int) Math.floor(Math.sqrt(totalExp/100))+1;
		int newExp = (int) (totalExp)-((newLev-1)*(newLev-1)*100);
		// The returned level is capped at 80, but arr[1] and the level-up sound check use the
		// uncapped level.
		arr[0] = newLev<=80?newLev:80;
		arr[1] = newExp;
		if(lev<newLev){
			SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_shengji);
		}
		return arr;
	}
	public static int getZhangJie(){
		return Singleton.getIntance().getUserData().getProgress() / 100;
	}
	/** 
	 * 提交任务
	 */
	public static void tiJiaoMission() {
		// missionInfo must already hold mission_mcoin, mission_exp, mission_id and mission_name.
		// Only the first three are sent; mission_name is used for the toast.
		GameManager.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					final JSONObject sendJson = new JSONObject();
					sendJson.put("mission_mcoin", missionInfo.getInt("mission_mcoin"));
					sendJson.put("mission_exp", missionInfo.getInt("mission_exp"));
					sendJson.put("mission_id", missionInfo.getInt("mission_id"));
					final JSONObject info = (JSONObject) GameManager.getIntance().post("setMissionComplete",sendJson);
			
					
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							try {
								if(info.getInt("info")==0){
									try {
										// For mission 41, the returned "xisuidan" object is stored
										// in the bag under its own id. This happens only when a
										// bag is loaded.
										if(sendJson.getInt("mission_id")==41&&bagMap!=null){
											bagMap.put(info.getJSONObject("xisuidan").getInt("id"), info.getJSONObject("xisuidan"));
										}
										GameManager.getIntance().showToast(missionInfo.getString("mission_name")+"\u4efb\u52a1\u5b8c\u6210!");
										// Marks the user's mission status as 2 only after the
										// server reports success.
										Singleton.getIntance().getUserData().setMission_status(2);
										
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}else{
									GameManager.getIntance().showToast("\u63d0\u4ea4\u4efb\u52a1\u5931\u8d25!");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (TimeroutException e) {
					GameManager.getIntance().showToast("\u8bf7\u6c42\u8d85\u65f6!");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
}
