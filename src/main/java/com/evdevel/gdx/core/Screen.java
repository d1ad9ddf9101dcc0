/*
 * Defines the lifecycle Game drives. Screens are created after a change or push, hidden on push,
 * shown on pop and disposed on change or pop, and they hand out stages by id and their input
 * multiplexer.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface Screen {
	public static final int BACKSTAGE = 0;//背面
	public static final int GAMESTAGE = 1;//游戏界面
	
	/**
	 * 创建场景
	 */
	public void create();
	
	public void render(float delta);

	public void resize(int width, int height);

	public void pause();

	public void resume();
	
	public Stage getStage(int id);
	
	public InputMultiplexer getInputMultiplexer();
	
	public void show();
	
	public void hide();
	
	public void dispose();
}
