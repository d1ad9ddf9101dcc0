/*
 * Base screen with two stages of the base size, a background stage and a game stage, where the
 * group from setBackgroud, if any, is added to the game stage. create builds both stages and then
 * passes loadData to the game's thread starter. render acts on and draws the background stage
 * before the game stage, then draws table debug lines for the game stage. Subclasses override
 * setBackgroud and loadData, and the remaining lifecycle methods are empty.
 */
package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.Screen;
import com.evdevel.gdx.core.layout.Table;

public class GameScreen implements Screen {

	/** 背景Stage*/
	protected Stage backStage;
	/** 游戏Stage*/
	protected Stage  gameStage;
	
	
	protected void build(){
		backStage = new Stage(Constant.BASE_WIDTH,Constant.BASE_HEIGHT, true);
		Group back = setBackgroud();
		gameStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
		
		// The default setBackgroud returns null, which adds nothing.
		if(back!=null){
			gameStage.addActor(back);
		}
	}
	
	@Override
	public void create() {
		build();
		// build runs first, so both stages exist before loadData is handed to startThread.
		Game.getIntance().startThread(new Runnable() {
			
			@Override
			public void run() {
				loadData();
			}
		});
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Gdx.app.debug("recycle", toString());
	}
	

	public Stage getBackStage() {
		return backStage;
	}

	@Override
	public InputMultiplexer getInputMultiplexer() {
		// The game stage is added first so it gets input before the background stage, and the
		// multiplexer also becomes the global input processor, replacing the previous one.
		InputMultiplexer   mInputMultiplexer = new InputMultiplexer();
		mInputMultiplexer.addProcessor(gameStage);
		mInputMultiplexer.addProcessor(backStage);
		Gdx.input.setInputProcessor(mInputMultiplexer);
		return mInputMultiplexer;
	}


	@Override
	public Stage getStage(int layer) {
		// Any layer other than BACKSTAGE yields the game stage.
		return layer==BACKSTAGE?backStage:gameStage;
	}


	@Override
	public void hide() {

	}
	/** 加载数据 在子线程中运行*/
	protected void loadData(){

	}
	@Override
	public void pause() {
		
	}

	@Override
	public void render(float delta) {
		backStage.act(delta);
		backStage.draw();
		gameStage.act(delta);
		gameStage.draw();
		Table.drawDebug(gameStage);
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}
	
	/** 设置Screen的背景  */
	protected Group setBackgroud(){
		return null;
	}

	@Override
	public void show() {
		
	}


}
