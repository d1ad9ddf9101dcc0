package com.evdevel.gdx.core;

/**
 * Values shared by the framework and the game.
 */
public class Constant {
	/** Size of the device screen in pixels; set by GameActivity when it starts. */
	public static int SCREEN_WIDTH;
	/**
	 * Both stay 0 until they are set.
	 */
	public static int SCREEN_HEIGHT;

	/** Size of every stage; layouts are made for 960x540. */
	public static final int BASE_WIDTH = 960;
	/**
	 * 960x540 is a 16:9 ratio.
	 */
	public static final int BASE_HEIGHT = 540;

	/** Loading shown between screens, created by Loading.create; null or "" gives a plain Loading. */
	public static final String LOADING = "org.evdevel.cqzgz.cores.GameLoading";

	/** Resource groups, one per screen state, created by LoadObjectAssets.create. */
	public static final String PUB = "org.evdevel.cqzgz.assets.LoadPubAssets";
	/**
	 * These are full class names: renaming those classes means changing these strings.
	 */
	public static final String MENU = "org.evdevel.cqzgz.assets.LoadMenuAssets";
	public static final String FIGHT = "org.evdevel.cqzgz.assets.LoadFightingAssets";
	public static final String HOME = "org.evdevel.cqzgz.assets.LoadHomeAssets";
}
