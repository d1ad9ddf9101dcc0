/*
 * Holds one shared, process-wide object for game state that several screens read and write: the
 * last music and sound volumes, the hero list, the user data, the loaded animations, a map name
 * and a pause flag. Login name and password are kept apart from these fields, in libGDX
 * Preferences, so they outlast the process. The other state lives only in memory and is whatever a
 * caller last set. Animations exist only after initAnimations has been called.
 */
package org.evdevel.cqzgz.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evdevel.gdx.core.editor.Animations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.cqzgz.datas.HeroData;
import org.evdevel.cqzgz.datas.UserData;

public class Singleton {

	/** 上次音乐音量值 **/
	public float lastMusic;
	/** 上次音效音量值 **/
	public float lastSound;

	private List<HeroData> heroDatas;
	
	private UserData userData;
	/**
	 * Created when the shared instance is built in the static initializer, so Gdx.app must already
	 * exist when this class is first loaded. Every credential read and write goes through this one
	 * preferences file.
	 */
	private Preferences preferences = Gdx.app.getPreferences("mjcq_info1");
	/**
	 * Stays null until initAnimations runs, so a lookup made before that fails.
	 */
	public Map<String, Animations> animMap;
	
	public String map;
	
	private boolean pause;

	/**
	 * Set once at class load and never reassigned in this class, so getIntance always returns this
	 * same object.
	 */
	private static Singleton singleton;
	static {
		singleton = new Singleton();
	}

	public static Singleton getIntance() {
		return singleton == null ? new Singleton() : singleton;
	}

	private Singleton() {
		
	}

	/**
	 * Returns null when no login name was saved; otherwise it strips surrounding whitespace, so "
	 * bob " comes back as "bob".
	 */
	public String getAccount() {
		String loginName = preferences.getString("loginname",null);
		return loginName != null ?  loginName.trim() : null;
	}

	public String getPassword() {
		return preferences.getString("password", null);
	}

	public List<HeroData> getHeroDatas() {
		return heroDatas;
	}

	public float getLastMusic() {
		return lastMusic;
	}

	public float getLastSound() {
		return lastSound;
	}

	public UserData getUserData() {
		return userData;
	}
	
	/**
	 * Each call builds a new map and discards the old one and its Animations. Each key equals the
	 * base name of its JSON file: character roles load from roles/ and skill effects from
	 * effects/.
	 */
	public void initAnimations() {
		animMap = new HashMap<String, Animations>();
		animMap.put("xianshi", new Animations("roles/xianshi.json"));
		animMap.put("ceshi", new Animations("roles/ceshi.json"));
		animMap.put("cike", new Animations("roles/cike.json"));
		animMap.put("sheshou", new Animations("roles/sheshou.json"));
		animMap.put("tongshuai", new Animations("roles/tongshuai.json"));
	
		animMap.put("mengjiang", new Animations("roles/mengjiang.json"));
		animMap.put("dunbing", new Animations("roles/dunbing.json"));
		animMap.put("gongbing", new Animations("roles/gongbing.json"));
		animMap.put("qibing", new Animations("roles/qibing.json"));
		animMap.put("maobing", new Animations("roles/maobing.json"));
		animMap.put("chebing", new Animations("roles/chebing.json"));
		animMap.put("chuibing", new Animations("roles/chuibing.json"));
		animMap.put("jianbing", new Animations("roles/jianbing.json"));
		animMap.put("xiongnuqibing", new Animations("roles/xiongnuqibing.json"));
	
		animMap.put("dahou", new Animations("effects/dahou.json"));
		animMap.put("hengsao", new Animations("effects/hengsao.json"));
		animMap.put("gedang", new Animations("effects/gedang.json"));
		animMap.put("jianta", new Animations("effects/jianta.json"));
		animMap.put("leixi", new Animations("effects/leixi.json"));
		animMap.put("huoniu", new Animations("effects/huoniu.json"));
		animMap.put("shuangdong", new Animations("effects/shuangdong.json"));
		animMap.put("yinxue", new Animations("effects/yinxue.json"));
		animMap.put("hanmang", new Animations("effects/hanmang.json"));
		animMap.put("zhiming", new Animations("effects/zhiming.json"));
		animMap.put("guwu", new Animations("effects/guwu.json"));
		animMap.put("shouhu", new Animations("effects/shouhu.json"));
		animMap.put("qixi", new Animations("effects/qixi.json"));
		animMap.put("chuanci", new Animations("effects/chuanci.json"));
		animMap.put("jianyu", new Animations("effects/jianyu.json"));
		animMap.put("yingyan", new Animations("effects/yingyan.json"));
		animMap.put("juji", new Animations("effects/juji.json"));
		animMap.put("yuanjun", new Animations("effects/yuanjun.json"));
		animMap.put("buji", new Animations("effects/buji.json"));
		animMap.put("biancai", new Animations("effects/biancai.json"));
		animMap.put("cisha", new Animations("effects/cisha.json"));
	}

	public boolean isPause() {
		return pause;
	}

	/**
	 * Despite its name, this overload writes only the password and leaves the saved login name in
	 * place. flush writes the change to storage.
	 */
	public void setAccount(String password) {
		preferences.putString("password", password);
		preferences.flush();
	}

	/**
	 * clear empties the whole preferences file first, so any other key stored there is lost too.
	 * Only the new login name and password remain after flush.
	 */
	public void setAccount(String account, String password) {
		preferences.clear();
		preferences.putString("loginname", account);
		preferences.putString("password", password);
		preferences.flush();
	}

	public void setHeroDatas(List<HeroData> heroDatas) {
		this.heroDatas = heroDatas;
	}

	public void setLastMusic(float lastMusic) {
		this.lastMusic = lastMusic;
	}

	public void setLastSound(float lastSound) {
		this.lastSound = lastSound;
	}

	/**
	 * Returning early when the value is unchanged leaves the same state as assigning it.
	 */
	public void setPause(boolean pause) {
		if (this.pause == pause)
			return;
		this.pause = pause;
	}
	
	public void setUserData(UserData userData) {
		this.userData = userData;
	}

}
