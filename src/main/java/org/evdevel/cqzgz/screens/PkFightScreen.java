/*
 * Sets up a player-versus-player fight against a given list of enemy heroes. The constructor picks
 * a random map from "b01" to "b07", builds the reward JSON from type and records the enemy's uid.
 * loadEnemy then places up to three deployed enemy heroes, each with its own troops, or two "S07"
 * units if no hero is deployed.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.drawables.HPSprite;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;

/**
 * 战斗界面..
 *
 */
public class PkFightScreen extends FightScreen {
	ArrayList<HeroData> enemys;
	public PkFightScreen(ArrayList<HeroData> enemys,int uid,int type) {
		super(null,type);
		enemyRole = uid;
		Singleton.getIntance().map = "b0"+(new Random().nextInt(7)+1);
		JSONObject o = new JSONObject();
		try {
			// Type 1 gets the reward string "0,100" and any other type gets "0,1000"; the
			// JSONObject replaces data, which the parent was given as null.
			if(type==1){
				o.put("reward", "0,100");
			}else{
				o.put("reward", "0,1000");
			}
			data = o;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.enemys = enemys;
	}
	@Override
	public void loadEnemy() {
		List<HeroData>  heroes = enemys;
		List<HeroData> enemysHaveBZ = new ArrayList<HeroData>();
		int count=0;
		for (int i = 0; i < heroes.size(); i++) {
			HeroData d = heroes.get(i);
			// Only heroes with a positive getPos count as deployed, and the scan stops after the
			// first three found in list order.
			if(d.getPos()>0){
				enemysHaveBZ.add(d);
				count++;
				if(count==3) 
					break;
			}
		}
		float groupX = 0;
		//没有可用的敌方英雄时，直接生成两个S07兵
		if(enemysHaveBZ.size()==0){
			int[] pos = getRandomPos();
			for (int i = 0; i < 2; i++) {
				Role beingRole = Role.create("S07", 1);
				beingRole.setLev(Singleton.getIntance().getUserData().getLev());
				beingRole.setPosition(getRealCoord(1210+pos[i]*10,20+pos[i]*80));
				beingRole.setId(pos[i]);
				bornth(beingRole);
			}
		}else{
			int[] heroPos = getRandomPos();
			for (int i = 0; i < enemysHaveBZ.size(); i++) {
				HeroData enemy = enemysHaveBZ.get(i);
				// The hero role key is "M0" plus getRole()+1, so role 0 maps to "M01".
				Role heroRole = Role.create("M0"+(enemy.getRole() + 1), 1);
				heroRole.setHeroData(enemy);
				// Each hero stands 100 left of its troop group; groups are spread 350 apart along
				// x through groupX.
				heroRole.setPosition(getRealCoord(1210+groupX-100, heroPos[i] * 80 + 20 ));
				heroRole.setId(i+200);
				bornth(heroRole);
				
				HPSprite hpSprite = new HPSprite(heroRole);
				battleground.addActor(hpSprite);
				// pos must hold at least getBingZhongNum entries, since each troop j reads pos[j].
				int pos[] = getRandomPos();
				for (int j = 0; j < enemy.getBingZhongNum(); j++) {
					Role beingRole = Role.create(soldierRoles[enemy.getBingzhong() - 1], 1);
					 try {
						// Troop level comes from the local user's own bingzhong data, keyed by the
						// enemy's troop type, not from the enemy.
						beingRole.setLev(Singleton.getIntance().getUserData().getBingzhong().getInt(Datas.bingzhongkey[enemy.getBingzhong()-1]));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// For the second hero (i=1, groupX 350), a troop with pos 2 lands at x 1580, y
					// 60 and gets id 2+20+4 = 26; setFid ties it to hero id 201.
					beingRole.setPosition(getRealCoord(1210+groupX+pos[j]*10, 20+ pos[j]*80));
					beingRole.setId(pos[j]+20+i*4);
					beingRole.setFid(i+200);
					bornth(beingRole);
				} 
				groupX += 350;
			}
		}
	}
}
