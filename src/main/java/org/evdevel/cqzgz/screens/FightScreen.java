/*
 * Runs one battle on a libGDX screen: build() lays out the battleground, a sliding ready banner,
 * two portraits with progress bars and a menu button, and loadData() spawns both camps through
 * bornth, which registers each role in rolesMap and counts it per camp. The `stated` field moves
 * from LOAD through an optional TALK to REDAY and then to FIGHT; FIGHT is set only when the banner
 * finishes sliding off. Roles call back through the IWorld methods to find targets, add effects
 * and report deaths. death updates the camp counts and bars and calls win or lose, which compute
 * rewards and pass them to sendInfo. sendInfo posts the result on a worker thread and shows the
 * result dialog back on the render thread.
 */
package org.evdevel.cqzgz.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.evdevel.cqzgz.assets.LoadPubAssets;
import org.evdevel.cqzgz.cores.GameManager;
import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.dialogs.FrightMenuDialog;
import org.evdevel.cqzgz.dialogs.FrightOverDialog;
import org.evdevel.cqzgz.dialogs.FrightTalkDialog;
import org.evdevel.cqzgz.drawables.Battleground;
import org.evdevel.cqzgz.drawables.DropBlood;
import org.evdevel.cqzgz.drawables.HPSprite;
import org.evdevel.cqzgz.effects.Effect;
import org.evdevel.cqzgz.effects.EffectData;
import org.evdevel.cqzgz.entity.RankReward;
import org.evdevel.cqzgz.interfaces.IWorld;
import org.evdevel.cqzgz.interfaces.SingleClickListener;
import org.evdevel.cqzgz.roles.Role;
import org.evdevel.cqzgz.utils.Datas;
import org.evdevel.cqzgz.utils.Singleton;
import org.evdevel.cqzgz.utils.cqzgTools;

@SuppressWarnings("unused")
public class FightScreen extends GameScreen implements IWorld {
	/**
	 * Values of `stated`; findRole hands out roles only in FIGHT, so roles cannot find each other
	 * during loading, dialogue or the ready banner.
	 */
	public static final int LOAD = 0;
	public static final int FIGHT = 1;
	public static final int OVER = 2;
	public static final int TALK = 3;
	public static final int REDAY = 4;

	protected Battleground battleground; 
	/**
	 * Keyed by role id: player heroes use 100+i, their soldiers i*4+lane, enemy heroes 200+i,
	 * enemy soldiers 20+lane+i*4, and summons 50 plus a counter; a repeated id replaces the
	 * earlier role in the map.
	 */
	protected Map<Integer, Role> rolesMap = new HashMap<Integer, Role>(); 

	protected int playercount; //己方角色剩余计数
	protected int enemycount; //敌方角色剩余计数
	
	protected int maxPlayercount; //己方角色初始计数
	protected int maxEnemycount; //敌方角色初始计数

	protected JSONObject data;
	
	protected String design;

	/**
	 * Template of the four lanes; getRandomPos copies and shuffles it, so the template itself
	 * stays in order.
	 */
	private int pos[] = { 0, 1, 2, 3 };
	private Random random;
	private int type;
	protected List<Effect> effects = new ArrayList<Effect>();
	/**
	 * Running counter for summoned roles, which get id 50 plus this value.
	 */
	protected Integer roleid = 0;
	
	/**
	 * data supplies the stage's "design" and "reward" strings; type picks the mode: 0 adds item
	 * drops and mission checks, 1 spends the daily PK count, 2 sends rank fields.
	 */
	public FightScreen(JSONObject data,int type){
		this.data = data;
		this.type= type;
		System.err.println(data);
		
	}
	@Override
	public void addEffect(Effect effect) {
		synchronized (effects) {
			effects.add(effect);
			effect.setInitPostion();
			battleground.addActor(effect);
		}
	}

	@Override
	public void bornth(Role r) {
		synchronized (rolesMap) {
			r.setWorld(this);
			rolesMap.put(r.getId(), r);
			battleground.addActor(r);
			
			if (r.getCamp() == 0) {
				playercount++;
			} else {
				enemycount++;
			}
		}
	}

	public int stated = LOAD;
	@Override
	protected void build() {
		super.build();
		random = new Random();
		battleground=new Battleground(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		backStage.addActor(battleground);
		
		image = new Image(SkinFactory.getSkinFactory().getDrawable("723")){
			@Override
			public void act(float delta) {
				if(!Singleton.getIntance().isPause()){
					super.act(delta);
				}
				
			}

			
		};
		// Banner slides from off the left edge to the centre in 0.5s, holds for 2s, then runs
		// readyEnd, which either slides it out or leaves that to loadData.
		action = Actions.sequence(Actions.moveTo((gameStage.getWidth() - image.getWidth()) / 2, (gameStage.getHeight() - image.getHeight()) / 2, 0.5f, Interpolation.circleIn), Actions.delay(2), Actions.run(readyEnd));
		image.setPosition(-image.getWidth(), (gameStage.getHeight() - image.getHeight()) / 2);
		image.addAction(action);
		gameStage.addActor(image); 
		
		// Portrait name comes from the user's head image parsed as an int plus one, so a
		// non-numeric value makes parseInt throw.
		Image leftHead = new Image(SkinFactory.getSkinFactory().getDrawable("ui-left-m0" + (Integer.parseInt(Singleton.getIntance().getUserData().getHeadimage()) + 1)));
		leftHead.setPosition(0, gameStage.getHeight() - leftHead.getHeight());
		
		leftProgress = new Progress(SkinFactory.getSkinFactory().getSkin(), "ui-left");
		leftProgress.setMovey(3);
		
		leftProgress.setPosition(leftHead.getRight() / 2 - 30, leftHead.getY() + 10);
		gameStage.addActor(leftProgress);
		gameStage.addActor(leftHead);
		
		// enemyRole of -1 picks a random portrait from 1 to 6.
		Image rightHead = new Image(SkinFactory.getSkinFactory().getDrawable("ui-right-m0" + (enemyRole == -1 ? (random.nextInt(6) + 1) : enemyRole + 1)));
		rightHead.setPosition(gameStage.getWidth() - rightHead.getWidth(), gameStage.getHeight() - leftHead.getHeight());
		
		
		rightProgress= new Progress(SkinFactory.getSkinFactory().getSkin(), "ui-right");
		rightProgress.setMovey(3);
		rightProgress.setMovex(-10);
		rightProgress.setPosition(rightHead.getX()+ rightHead.getWidth()/2+30 - rightProgress.getWidth(), rightHead.getY() + 10);
		rightProgress.setOrigin(rightProgress.getWidth() / 2, rightProgress.getHeight() / 2);
		// The right bar is mirrored horizontally about the centre set just above.
		rightProgress.setScaleX(-1.0f);
		gameStage.addActor(rightProgress);
		gameStage.addActor(rightHead);
		
		Image menuImage = new Image(SkinFactory.getSkinFactory().getDrawable("game-menu"));
		menuImage.setPosition((gameStage.getWidth()-menuImage.getWidth())/2,gameStage.getHeight() - menuImage.getHeight()-(rightHead.getHeight()-menuImage.getHeight())/2);
		menuImage.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				FrightMenuDialog dialog = new FrightMenuDialog();
				dialog.show(gameStage);
			}
		});
		gameStage.addActor(menuImage);
	}
	/**
	 * Only roles with no fid get skills: heroes, and the fallback soldiers that loadPlayer creates
	 * when no hero is deployed; soldiers linked to a hero are skipped.
	 */
	public void initRoleSkill(){
		synchronized (rolesMap) {
			for (Role r : rolesMap.values()) {
				if (r.getFid() == null)
					r.initSkill();
			}
		}
	}

	@Override
	public void death(Role r) {
		if (r.hpbar != null) {
			r.hpbar.remove();
		}
		battleground.removeActor(r);
		
		if(stated!=OVER){
			if (r.getCamp() == 0) {
				playercount--;
				leftProgress.processTo(playercount * 100 / maxPlayercount);
			} else {
				enemycount--;
				rightProgress.processTo(enemycount * 100 / maxEnemycount);
			}
			//判断输赢
			if (playercount == 0) {
				lose();
				stated=OVER;
			}else if (enemycount == 0) {
				win();
				stated=OVER;
			}
		}
	}

	@Override
	public void dropBlood(float x, float y, String num, String style) {
		final DropBlood label = new DropBlood(num, SkinFactory.getSkinFactory().getSkin(), style);
		label.setPosition(x, y);
		battleground.addActor(label);
		// Label rises 100 units with circleOut while fading to zero alpha over one second, then
		// removes itself.
		label.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(label.getX(),
				label.getY() + 100, 1, Interpolation.circleOut),Actions.alpha(0, 1)  ), Actions.run(new Runnable() {
			@Override
			public void run() {
				label.remove();
			}
		})));
	}

	@Override
	public List<Role> findItems(Integer fid) {
		List<Role> roles = new ArrayList<Role>();
		synchronized (rolesMap) {
			for (Role r : rolesMap.values()) {
				if (Objects.equals(r.getFid(), fid) || Objects.equals(r.getId(), fid)) {
					roles.add(r);
				}
			}
		}
		return roles;
	}

	@Override
	public Role findRole(Integer id) {
		Role role = null;
		synchronized (rolesMap) {
			if(stated==FIGHT)
				role = rolesMap.get(id);
		}
		return role;
	}

	@Override
	public List<Role> findRoles(int camp) {
		List<Role> roles = new ArrayList<Role>();
		synchronized (rolesMap) {
			for (Role r : rolesMap.values()) {
				if (r.getCamp() == camp) {
					roles.add(r);
				}
			}
		}
		return roles;
	}

	@Override
	public float getBattlegroundScX() {
		return battleground.getScX();
	}

	@Override
	public float getBattlegroundScY() {
		return battleground.getScY();
	}

	@Override
	public int getFightStated() {
		return stated;
	}

	@Override
	public InputMultiplexer getInputMultiplexer() {
		// The battleground is appended after the processors returned by the superclass, so it
		// receives input only after they pass on it.
		InputMultiplexer input = super.getInputMultiplexer();
		input.addProcessor(battleground);
		return input;
	}

	/**
	 * Swaps each slot with a random slot, giving a fresh permutation of 0..3 such as [2,0,3,1] on
	 * each call.
	 */
	public int[] getRandomPos() {
		int[] pos = new int[4];
		System.arraycopy(this.pos, 0, pos, 0, this.pos.length);
		for (int i = 0; i < pos.length; i++) {
			int p = random.nextInt(pos.length);
			int temp = pos[i];
			pos[i] = pos[p];
			pos[p] = temp;
		}
		return pos;
	}

	@Override
	public Vector2 getRealCoord(float x, float y) {
		// Scales design coordinates to the screen: with a scale of 0.5, x 860 becomes 430.
		return new Vector2(getBattlegroundScX() * x, getBattlegroundScY() * y);
	}

	
	@Override
	protected void loadData() {
		try {
			rightProgress.processTo(100);
			leftProgress.processTo(100);
			
			loadPlayer();
			sumPlayerNum=playercount;
			maxPlayercount=playercount;
			
			loadEnemy();
			maxEnemycount = enemycount;
			initRoleSkill();
			
			if(type==0){
				// Main-line mission check: the mission stage must equal chapter*100+stage, e.g.
				// chapter 1 stage 3 gives 103, and the user's mission status must be 1.
				if(cqzgTools.missionInfo.getString("mission_type").equals("zhuxian")&&cqzgTools.missionInfo.getInt("mission_guanka")==cqzgTools.selectZhangJie*100+cqzgTools.selectGuaKa&&Singleton.getIntance().getUserData().getMission_status()==1){
					JSONArray array=GameManager.getIntance().bridgeListener.getJson("select * from mission_talk where mission_id="+Singleton.getIntance().getUserData().getMission_id());
					// Rows of dialogue hold the state at TALK until talkOver runs.
					if(array.size()!=0){
						stated=TALK;
						FrightTalkDialog dialog=new FrightTalkDialog(array);
						dialog.show(gameStage);
						dialog.setInterface(new FrightTalkDialog.FrightTalkInterface() {
							
							@Override
							public void talkOver() {
								// Same ready handshake as loadData, run when the dialogue ends.
								stated=REDAY;
								if(!reday){
									image.addAction(Actions.sequence(Actions.moveTo(gameStage.getWidth(), (gameStage.getHeight() - image.getHeight()) / 2, 0.5f, Interpolation.circleIn), Actions.run(new Runnable() {
										@Override
										public void run() {
											stated = FIGHT;
										}
									})));
								}
								try {
									// For mission 3 at stage 103 with status 1, the first hero in
									// the list joins as id 100 at x 860-700-100 = 60 in lane
									// pos[0], which is 0 in the unshuffled template.
									if(cqzgTools.missionInfo.getInt("mission_id")==3&&cqzgTools.missionInfo.getInt("mission_guanka")==103&&Singleton.getIntance().getUserData().getMission_status()==1){
										HeroData  data =Singleton.getIntance().getHeroDatas().get(0);
										Role r = Role.create("M0" + (data.getRole() + 1), 0);
										r.setHeroData(data);
										r.setPosition(getRealCoord(860 + -700 -100, pos[0] * 80 + 20));
										r.setId(100);
										bornth(r);
										HPSprite hpsprite1 = new HPSprite(r);
										battleground.addActor(hpsprite1);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}else{
						stated=REDAY;
						if(!reday){
							image.addAction(Actions.sequence(Actions.moveTo(gameStage.getWidth(), (gameStage.getHeight() - image.getHeight()) / 2, 0.5f, Interpolation.circleIn), Actions.run(new Runnable() {
								@Override
								public void run() {
									stated = FIGHT;
								}
							})));
						}
					}
				}else{
					stated=REDAY;
					if(!reday){
						image.addAction(Actions.sequence(Actions.moveTo(gameStage.getWidth(), (gameStage.getHeight() - image.getHeight()) / 2, 0.5f, Interpolation.circleIn), Actions.run(new Runnable() {
							@Override
							public void run() {
								stated = FIGHT;
							}
						})));
					}
				}
			}else{
				stated=REDAY;
				if(!reday){
					image.addAction(Actions.sequence(Actions.moveTo(gameStage.getWidth(), (gameStage.getHeight() - image.getHeight()) / 2, 0.5f, Interpolation.circleIn), Actions.run(new Runnable() {
						@Override
						public void run() {
							stated = FIGHT;
						}
					})));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}

	/**
	 * Groups t_skill rows by hero, then by code; a later row with the same code replaces the
	 * earlier one. The design string splits on ';' into groups, each read as five-field records:
	 * hero, hero level, soldier role, soldier count, soldier level. Each record moves x right by
	 * 350 units.
	 */
	public void loadEnemy() throws JSONException {
		Map<String,Map<String,JSONObject>> skill=new HashMap<String, Map<String,JSONObject>>();
		JSONArray array=Game.getIntance().bridgeListener.getJson("select * from t_skill");
		for(int i=0;i<array.size();i++){
			JSONObject obj=array.getJSONObject(i);
			if(skill.containsKey(obj.getString("hero"))){
				skill.get(obj.getString("hero")).put(obj.getString("code"),obj);
			}else{
				Map<String,JSONObject> map=new HashMap<String, JSONObject>();
				map.put(obj.getString("code"),obj);
				skill.put(obj.getString("hero"), map);
			}
		}
		float x = 0;
		String[] designs = data.getString("design").split(";");
		int[] enemyPos = getRandomPos();
		for (int i = 0; i < designs.length; i++) {
			String[] datas = designs[i].split(",");
			for (int j = 0; j < datas.length;) {
				Role r;

				String herorole = datas[j++];
				String herolev = datas[j++];
				String soldierrole = datas[j++];
				String soldiernum = datas[j++];
				String soldierlev = datas[j++];
				// A group with an empty hero field spawns soldiernum soldiers, one per shuffled
				// lane, so the count must not exceed four.
				if (herorole.equals("")) {//无英雄
					int[] soldierpos = getRandomPos();
					for (int k = 0; k < Integer.parseInt(soldiernum); k++) {
						r = Role.create(soldierrole, 1);
						r.setLev(Integer.parseInt(soldierlev));
						r.setPosition(getRealCoord(1210 + x + soldierpos[k] * 10, soldierpos[k] * 80 + 20));
						r.setId(20 + soldierpos[k] + i * 4);
						r.setFid(200 + i);
						bornth(r);
					}
				} else {
					r = Role.create(herorole, 1);
					r.setLev(Integer.parseInt(herolev));

					int pid = 0;
					HeroData heroData=new HeroData();
					Map<Integer, EffectData> heroSkills = new HashMap<Integer, EffectData>();
					// The hero's role code must have rows in t_skill. pid rises before the put, so
					// the map key is one more than the stored "id": the first skill gets id 0 and
					// key 1.
					for(JSONObject o:skill.get(herorole).values()){
						o.put("id", pid++);
						o.put("lev", r.getLev());
						EffectData effectData=EffectData.create(o.getString("code").toUpperCase(), o);
						// The level is rescaled as lev/10+1, so 25 becomes 3.
						effectData.setLev(effectData.getLev()/10+1);
						heroSkills.put(pid, effectData);
					}
					heroData.setSkills(heroSkills);
					r.setTempHeroData(heroData);
					r.setPosition(getRealCoord(1210 + x + 250, enemyPos[i] * 80+20));
					r.setId(i+200);

					bornth(r);
					HPSprite hpsprite1 = new HPSprite(r);
					battleground.addActor(hpsprite1);
					int[] soldierpos = getRandomPos();
					// "S03" gives index 2 into renkou2, halved; with a value of 6, each soldier
					// costs 3, so daibingshu 10 yields 3 soldiers, capped at four to fit the
					// lanes.
					int renkouPerSoldier=Datas.renkou2[Integer.parseInt(soldierrole.replace("S0", ""))-1]/2;
					int count= (int) (r.daibingshu/renkouPerSoldier);
					if(count>4)
						count=4;
					for (int k = 0; k < count; k++) {
						
						Role soldier = Role.create(soldierrole, 1);
						soldier.setLev(Integer.parseInt(soldierlev));
						soldier.setPosition(getRealCoord(1210 + x + soldierpos[k] * 10, soldierpos[k] * 80+20));
						soldier.setId(20 + soldierpos[k] + i * 4);
						soldier.setFid(200 + i);
						bornth(soldier);
					}
				}
				x += 350;
			}
		}
	}
	
	/**
	 * Takes at most the first three heroes with pos > 0, in list order.
	 */
	public void loadPlayer(){
		List<HeroData> MHeroDatas = Singleton.getIntance().getHeroDatas();
		List<HeroData> fightHeroDatas = new ArrayList<HeroData>();
		int c =0;
		for (int i = 0; i < MHeroDatas.size(); i++) {
			HeroData data = MHeroDatas.get(i);
			if (data.getPos() > 0) {
				fightHeroDatas.add(data);
				c ++;
				if(c == 3) break;
			}
		}
		
		// With no deployed hero, two level-3 S07 soldiers stand in, each with its lane number as
		// id.
		if(fightHeroDatas.size() == 0){//无上阵英雄
			int[]  playerPos = getRandomPos();
			for (int i = 0; i < 2; i++) {
				Role	soldier = Role.create("S07", 0);
				soldier.setLev(3);
				soldier.setPosition(getRealCoord(860   +playerPos[i] * 10, playerPos[i] * 80 + 20));
				soldier.setId(playerPos[i]);
				bornth(soldier);
			}
		}else{
			float x = 0;
			int[]  playerPos = getRandomPos();
			Role r;
			for (int i = 0; i < fightHeroDatas.size(); i++) {
				HeroData data = fightHeroDatas.get(i);
				// pos 1 puts the hero at offset 0 and pos 2 at -350, so a higher pos stands
				// further left.
				x = (data.getPos()-1) * -350;
				r = Role.create("M0" + (data.getRole() + 1), 0);
				r.setHeroData(data);
				r.setPosition(getRealCoord(860 + x -100, playerPos[i] * 80 + 20));
				r.setId(i + 100);

				bornth(r);

				HPSprite hpsprite1 = new HPSprite(r);
				battleground.addActor(hpsprite1);
				int[]  soldierPos = getRandomPos();
				// Each soldier takes a shuffled lane, so getBingZhongNum must not exceed four; fid
				// 100+i links them to their hero for findItems.
				for (int j = 0; j < data.getBingZhongNum(); j++) {
					Role soldier = Role.create(soldierRoles[data.getBingzhong() - 1], 0);
					try {
						// Soldier level comes from the user's troop JSON under the key for this
						// troop type; if the lookup throws, the level set by create is kept.
						soldier.setLev(Singleton.getIntance().getUserData().getBingzhong().getInt(Datas.bingzhongkey[data.getBingzhong() - 1]));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					soldier.setPosition(getRealCoord(860 + x + soldierPos[j] * 10, soldierPos[j] * 80 + 20));
					soldier.setId(i * 4 + soldierPos[j]);
					soldier.setFid(100 + i);

					bornth(soldier);
				}
			}
		}
	}

	/**
	 * sendInfo runs asynchronously, so the defeat sound starts before the result dialog appears.
	 */
	public void lose() {
		sendInfo(false, 0, 0, null,null);
		SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_shibai);
	}

	@Override
	public void removeEffect(Effect effect) {
		synchronized (effects) {
			battleground.removeActor(effect);
			effects.remove(effect);
		}
		
	}

	@Override
	public void removeRole(Role r) {
		synchronized (rolesMap) {
			rolesMap.remove(r.getId());
		}
	}

	/**
	 * The payload is built and posted on a GameManager thread; results go back through
	 * Gdx.app.postRunnable because scene actors must be changed on the render thread. Type 0 lists
	 * the strings "zb61"/"zb71" for each non-null drop, and type 2 adds both ranks.
	 */
	public void sendInfo(final boolean isSuccess, final int exp, final int mcoin, final String zb61,final String zb71) {
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				final JSONObject data = new JSONObject();
				try {
					data.put("type", type);
					data.put("isSuccess", isSuccess);
					data.put("exp", exp);
					data.put("mcoin", mcoin);
					switch (type) {
					case 0:
						JSONArray array =new JSONArray();
						if(zb61!=null)
							array.add("zb61");
						if(zb71!=null)
							array.add("zb71");
						data.put("goodsArray",array);
						break;
					case 2:
						data.put("enemy_id", cqzgTools.enemy_id);
						data.put("enemy_rank", cqzgTools.enemy_rank);
						data.put("user_rank", cqzgTools.user_rank);
						break;

					default:
						break;
					}
					try {
						final JSONObject obj  = (JSONObject) GameManager.getIntance().post("frightOver", data);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								try {
									// Only an info of 0 credits coins and shows the dialog. Stars:
									// 3 when no player role was lost, 2 with at least two left,
									// otherwise 1; e.g. 5 at start with 3 left gives 2. After a
									// loss shengyuPlayerNum keeps its earlier value, 0 if win
									// never ran.
									if(obj.getInt("info")==0){
										Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()+data.getInt("mcoin"));
										int star;
										if(sumPlayerNum<=shengyuPlayerNum)
											star=3;
										else if(shengyuPlayerNum>=2)
											star=2;
										else
											star=1;
										FrightOverDialog dialog =new FrightOverDialog(isSuccess,exp, mcoin, zb61, zb71,star);
										dialog.show(gameStage);
										switch (type) {
										case 0:
											if(data.getBoolean("isSuccess")){
												// Bag entries from the reply are merged into bagMap
												// by id.
												if(cqzgTools.bagMap!=null)
												for(int i=0;i<obj.getJSONArray("bag").size();i++){
													JSONObject o=obj.getJSONArray("bag").getJSONObject(i);
													cqzgTools.bagMap.put(o.getInt("id"), o);
												}
												// getLevAndExp returns [level, exp] after adding the
												// gained exp; each hero with pos > 0 gets the same
												// exp, including heroes beyond the first three
												// loaded.
												int[] result = cqzgTools.getLevAndExp(Singleton.getIntance().getUserData().getLev(), Singleton.getIntance().getUserData().getExp(), data.getInt("exp"));
												if(result[0] > Singleton.getIntance().getUserData().getLev()){
													GameManager.getIntance().showToast("恭喜升级!");
												}
												Singleton.getIntance().getUserData().update("lev", result[0] );
												Singleton.getIntance().getUserData().update("exp",  result[1]);
												
												for(int i=0;i<Singleton.getIntance().getHeroDatas().size();i++){
													HeroData heroData =Singleton.getIntance().getHeroDatas().get(i);
													if(heroData.getPos()>0){
														int[] result1 = cqzgTools.getLevAndExp(heroData.getLev(), heroData.getExp(), data.getInt("exp"));
														heroData.setLev(result1[0]);
														heroData.setExp(result1[1]);
													}
												}
											}
											break;
										case 2:
											// In ranked mode, a win over an opponent with a lower
											// rank number stores that rank as the reward rank.
											if(isSuccess&&cqzgTools.enemy_rank<cqzgTools.user_rank){
												GameManager.getGameManager().getItem("rankreward", RankReward.class).setRank(cqzgTools.enemy_rank);
											}
											break;

										default:
											break;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (TimeroutException e) {
						// On timeout the dialog is still shown with a locally computed star count,
						// but coins, exp and bag are not updated.
						GameManager.getIntance().showToast("请求超时!");
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								int star;
								if(sumPlayerNum<=shengyuPlayerNum)
									star=3;
								else if(shengyuPlayerNum>=2)
									star=2;
								else
									star=1;
								FrightOverDialog dialog =new FrightOverDialog(isSuccess,exp, mcoin, zb61, zb71,star);
								dialog.show(gameStage);
							}
						});
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
		
		
		
	}

	Action action;
	/**
	 * Indexed by troop type minus one: type 1 maps to S08.
	 */
	String[] soldierRoles = new String[]{"S08", "S02", "S01", "S05", "S03", "S04", "S06", "S07"};
	/**
	 * sumPlayerNum is the player count after loadPlayer; shengyuPlayerNum is the rolesMap size
	 * when win runs.
	 */
	private int sumPlayerNum;
	private int shengyuPlayerNum;
	@Override
	public void showSkillName(String path) {
		final Image image =new Image(SkinFactory.getSkinFactory().getDrawable(path)){
			@Override
			public void act(float delta) {
				if(!Singleton.getIntance().isPause()){
					super.act(delta);
				}
			}
		};
		if(image!=null){
			image.setOrigin(image.getWidth()/2, image.getHeight()/2);
			
			image.setScale(1.5f);
			image.setPosition((gameStage.getWidth()-image.getWidth())/2, (gameStage.getHeight()-image.getHeight())/2+100);
			image.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f, Interpolation.sineOut),Actions.moveTo(skillIndex%2==0?-image.getWidth():gameStage.getWidth(), image.getY(), 1.5f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					image.remove();
					
				}
			})));
			gameStage.addActor(image);
		}
		skillIndex++;
	}
	private int skillIndex;
	/**
	 * Stays true until readyEnd runs while the state is not yet REDAY; whichever of readyEnd and
	 * the loading code finishes last starts the banner's exit.
	 */
	public boolean reday=true;
	int enemyRole=-1; 
	
	Image image;
	Progress rightProgress;
	Progress leftProgress;
	
	@Override
	public void summonRole(Role r, int num, float x, float y) {
		for(int i=0;i<num;i++){
			Role soldier = Role.create("S03", r.getCamp());
			soldier.setPosition(x, y);
			soldier.setId(50+roleid++);
			soldier.setFid(r.getId());
			bornth(soldier);
			if(r.getCamp()==0)
				maxPlayercount++;
			else
				maxEnemycount++;
		}
		
	}
	
	/**
	 * Runs after the banner's 2s pause; if loading already reached REDAY it slides the banner out
	 * and sets FIGHT, otherwise it clears reday so the loading code does it.
	 */
	Runnable readyEnd=new  Runnable(){

		@Override
		public void run() {
			if(stated==REDAY){
				image.addAction(Actions.sequence(Actions.moveTo(gameStage.getWidth(), (gameStage.getHeight() - image.getHeight()) / 2, 0.5f, Interpolation.circleIn), Actions.run(new Runnable() {
					@Override
					public void run() {
						stated = FIGHT;
					}
				})));
			}else{
				reday=false;
			}
		}};
		
	/**
	 * reward is "exp,coins[,chance]", e.g. "120,50,0.3": each of the two items drops on its own
	 * with probability 0.3, marked by a non-null empty string. Mode 1 spends one daily PK or
	 * zeroes the coins when none remain. Type 0 then submits the main-line mission and, for
	 * mission 3 at stage 103, calls addNieZheng.
	 */
	public void win() {
		// Counts every role still in rolesMap, whatever its camp.
		shengyuPlayerNum=rolesMap.size();
		System.out.println("剩余数量"+shengyuPlayerNum);
		System.out.println("总数量"+sumPlayerNum );
		try {
			Random randow = new Random();
			String reward = data.getString("reward");
			int exp = Integer.valueOf(reward.split(",")[0]);
			int mcoin = Integer.valueOf(reward.split(",")[1]);
			String  zb61=null;
			String  zb71 = null;
			switch (type) {
			case 0:
				float dropChance = Float.valueOf(reward.split(",")[2]);
				if (randow.nextDouble() < dropChance)
					zb61 ="";
				if (randow.nextDouble() < dropChance)
					zb71 = "";
				break;
			case 1:
				if (Singleton.getIntance().getUserData().getDailyPK() > 0) {
					Singleton.getIntance().getUserData().setDailyPK(Singleton.getIntance().getUserData().getDailyPK() - 1);
				}else {
					mcoin= 0;
				}
				
				break;
			default:
				break;
			}
			sendInfo(true, exp, mcoin, zb61,zb71);
			SkinFactory.getSkinFactory().playSound(LoadPubAssets.sound_shengli);
			
			if(type==0){
				try {
					if(cqzgTools.missionInfo.getString("mission_type").equals("zhuxian")&&cqzgTools.missionInfo.getInt("mission_guanka")==cqzgTools.selectZhangJie*100+cqzgTools.selectGuaKa&&Singleton.getIntance().getUserData().getMission_status()==1){
						cqzgTools.tiJiaoMission();
					}
					if(cqzgTools.missionInfo.getInt("mission_id")==3&&cqzgTools.selectZhangJie*100+cqzgTools.selectGuaKa==103&&Singleton.getIntance().getUserData().getMission_status()==1){
						cqzgTools.addNieZheng();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

}
