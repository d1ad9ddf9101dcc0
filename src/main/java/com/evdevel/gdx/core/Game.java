/*
 * Runs the app around one current Screen, a stack of suspended screens, two overlay stages and a
 * shared asset loader. Every screen switch goes through handlerChange. It cuts input, disposes or
 * hides the old screen, and waits for the fade transition to hide. It then runs an asset load
 * chosen by LoadType. When the Loading actor reports done, it creates or shows the new screen,
 * sets music, re-registers the socket client and restores input after the fade shows. render draws
 * the screen and both stages, advances asset loading and pads each frame to interval milliseconds;
 * subclasses supply the Client and the music choice.
 */
package com.evdevel.gdx.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.cqzgz.utils.Tools;
import com.evdevel.gdx.core.assets.Assets;
import com.evdevel.gdx.core.assets.BaseAssets;
import com.evdevel.gdx.core.enums.ChangeType;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.handler.BridgeListener;
import com.evdevel.gdx.core.handler.Loading;
import com.evdevel.gdx.core.handler.LoadingDialog;
import com.evdevel.gdx.core.interfaces.BaseTransition;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.transition.FadeTransition;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.io.InputStream;
import java.util.Stack;

public abstract class Game implements ApplicationListener, ClientListener{
	public Screen screen;// 非常重要的场景
	public BaseTransition fadeTransition;// 动画效果
	public BitmapFont font;// 字体
	public Texture transition, wait;// 转场动画效果
	public Stage upperStage, prospectsStage;// 广义stage
	public BaseAssets assets;// 加载器
	public boolean isLoadingShow;// loading和上去的stage是否显示
	/**
	 * Assigned in the constructor, so getIntance returns null before any Game is built and returns
	 * the latest one after.
	 */
	private static Game intance;
	public Loading loading;
	public LoadingDialog loadingDialog;//主要作用在于阻挡用户操作
	
	public KeyBoardInterface keyBoardInterface;
	public BridgeListener bridgeListener;// 在Android里填充数据库
	public Client controller;// socket
	public Stack<Screen> screenStack;// 场景保存栈
	public boolean isclick;// 用户是否能够操作
	public boolean debug;// 是否开启调试模式()
	/**
	 * Frame budget in milliseconds: a frame that took 12 ms sleeps the remaining 18 ms in render.
	 */
	public long interval =30;//一帧时间
	
	public float volume = 1.0f;//声音
	public float effect = 1.0f;//音效

	public static Game getIntance() {
		return intance;
	}

	public void cancelProgress(){
		if(loadingDialog!= null){
			loadingDialog.cancel();
		}
	}
	public Game(KeyBoardInterface keyBoardInterface, BridgeListener bridgeListener) {
		this.keyBoardInterface = keyBoardInterface;
		this.bridgeListener = bridgeListener;
		screenStack = new Stack<Screen>();
		isLoadingShow = true;
		intance = this;
	}

	/**
	 * 切换至下一页面
	 * 
	 * @param screen
	 *            当前场景
	 * @param type
	 *            加载类型
	 * @param stated
	 *            加载状态
	 * @param ischange
	 *            是否改变声音
	 */
	public void change(final Screen screen, LoadType type, int stated, final boolean ischange) {
		handlerChange(screen, type, stated, ChangeType.CHANGE, ischange);
	}

	/**
	 * 跳转界面
	 * 
	 * @param screen
	 *            要转向的界面
	 * @param ischange
	 *            是否改变声音
	 */
	public void change(Screen screen, boolean ischange) {
		change(screen, LoadType.NODISS_NOLOAD, -1, ischange);
	}

	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_NONE);// 关闭控制台
		assets = new Assets();
		fadeTransition = new FadeTransition(0.5f);
		// Both stages must exist before initFirstAssets, which adds the transition image to
		// prospectsStage.
		prospectsStage = new Stage(Constant.BASE_WIDTH,
				Constant.BASE_HEIGHT, false);
		upperStage = new Stage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
		bridgeListener.initDatabase();
		initFirstAssets();
		initFirstScreen();
	}

	@Override
	public void dispose() {
		if (screen != null) {
			screen.dispose();
		}
		if (assets != null) {
			assets.unloadAssets();//释放内容资源
		}
		// The first loader in Assets.statedAssets is released separately from the content loader
		// held in assets.
		Assets.statedAssets.get(0).unloadAssets();//释放第一个加载器
		
		// These three are created in initFirstAssets, so they exist only once create has run.
		transition.dispose();
		wait.dispose();
		font.dispose();
	}

	/**
	 * Resolves fileName on the classpath through the context class loader, not through Gdx.files,
	 * and gives null when nothing matches.
	 */
	public InputStream getAssetsResourceAsStream(String fileName) {
		return Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(fileName);
	}

	public Music curMusic;
	public Music getCurMusic() {
		return curMusic;
	}
	/**
	 * 指定数据库地址，默认返回null
	 * 
	 * @return 数据库地址
	 */
	public String getDataBaseUrl(){
		return null;
	}
	
	/**
	 * 指定数据库驱动类
	 * @return 驱动类名
	 */
	public String getSqliteDriver() {
		return "org.sqldroid.SQLDroidDriver";
	}


	public float getEffect() {
		return effect;
	}

	public void setEffect(float effect) {
		this.effect = effect;
	}

	public Screen getScreen() {
		return screen;
	}

	/**
	 * 根据场景设置背景音乐
	 */
	public abstract void setMusic(Screen screen, boolean ischange);
	
	public Actor getTransitionImage(){
		return prospectsStage.getRoot().findActor("transition");
	}
	
	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
		// Only the current music picks up the new volume at once; effect is stored without being
		// pushed anywhere.
		if(curMusic!= null)
		curMusic.setVolume(volume);
	}

	public void handler(LoadType type, int stated,
			BaseAssets.LoadEventListener listener) {
		// The DISS types unload the current assets first. The LOAD types start a state load
		// through setStated, which reports progress to listener. The NOLOAD types call loadFinish
		// directly. For example, the shortcut overloads pass NODISS_NOLOAD with stated -1, so no
		// loading UI appears and loadFinish fires synchronously.
		switch (type) {
		case DISS_LOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.unloadAssets();
			assets.setStated(stated, listener);
			break;
		case DISS_NOLOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.unloadAssets();
			// Here loadFinish fires before assets.setState() runs.
			listener.loadFinish();
			assets.setState();
			break;
		case NODISS_LOAD:
			isLoadingShow = true;
			loading.setVisible(true);
			assets.setStated(stated, listener);
			break;
		case NODISS_NOLOAD:
			listener.loadFinish();
			break;
		}

	}

	/**
	 * 
	 * @param screen
	 *            下一个界面
	 * @param type
	 *            加载类型
	 * @param stated
	 *            状态加载值
	 * @param changeType
	 *            界面转换类型
	 * @param ischange
	 *            是否改变声音
	 */
	public void handlerChange(final Screen screen, final LoadType type,
			final int stated, final ChangeType changeType, final boolean ischange) {
		// Input stays off from here until setTouchRunnable runs after the fade-in.
		setInputDisable();
		switch (changeType) {
		case CHANGE:
			// CHANGE and POP dispose the outgoing screen, while PUSH only hides it so it can be
			// shown again after a pop.
			if (this.screen != null) {
				this.screen.dispose();
			}
			break;
		case POP:
			if (this.screen != null) {
				this.screen.dispose();
			}
			break;
		case PUSH:
			if (this.screen != null) {
				this.screen.hide();
			}
			break;
		}

		// The outgoing screen stops receiving client callbacks; the incoming one is registered in
		// loadDone.
		if (controller != null)
			controller.unregist(this.screen);
		
		// Everything below runs only once the fade-out has finished.
		fadeTransition.hidden(new Runnable() {
			@Override
			public void run() {
				//回掉接口，用户完成加载后调用
				loading.setLoadingListener(new Loading.LoadingListener() {
					@Override
					public void loadDone() {
						switch (changeType) {
						case CHANGE:
							// The new screen is created and sized to the current window before
							// input is attached.
							Game.this.screen = screen;
							setMusic(screen, ischange);
							if (Game.this.screen != null) {
								Game.this.screen.create();
								Game.this.screen.resize(Gdx.graphics
										.getWidth(), Gdx.graphics.getHeight());
							}
							setInputProcessor();
							fadeTransition.show(setTouchRunnable);
							break;
						case PUSH:
							// The current screen is saved even when it is null.
							screenStack.push(Game.this.screen);
							Game.this.screen = screen;
							setMusic(screen, ischange);
							if (Game.this.screen != null) {
								Game.this.screen.create();
								Game.this.screen.resize(
										Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());
								// The fade-in and input restore happen only when a new screen is
								// present.
								fadeTransition.show(setTouchRunnable);
							}

							break;
						case POP:
							// Restores the screen saved by the latest PUSH; Stack.pop throws
							// EmptyStackException when nothing was pushed.
							Game.this.screen = screenStack.pop();
							setMusic(Game.this.screen, ischange);
							if (Game.this.screen != null) {
								// A popped screen gets show(), not create(), matching the hide()
								// it received when pushed.
								Game.this.screen.show();
								Game.this.screen.resize(Gdx.graphics
										.getWidth(), Gdx.graphics.getHeight());

								fadeTransition.show(setTouchRunnable);
							}
							break;
						}
						if (controller != null)
							controller.regist(Game.this.screen);
						
						// Clears the loading overlay once the switch is complete.
						if (isLoadingShow) {
							loading.setVisible(false);
							isLoadingShow = false;
						}
					}
				});

				handler(type, stated, new BaseAssets.LoadEventListener() {

					@Override
					public void loadFinish() {
						// While the loading UI is visible, assetsEnd is delayed 0.3 s through an
						// actor action on loading; otherwise it runs at once.
						if (isLoadingShow) {
							loading.addAction(Actions.delay(0.3f,
									Actions.run(new Runnable() {
										@Override
										public void run() {
											loading.assetsEnd();
										}
									})));
						} else {
							loading.assetsEnd();
						}
					}

					@Override
					public void getProgress(float progress) {
						loading.processTo(progress);
					}

					@Override
					public boolean isFinish() {
						// With no loading UI there is nothing to wait for, so the load counts as
						// finished.
						if (isLoadingShow) {
							return loading.isFinish();
						} else {
							return true;
						}
					}
				});
			}
		}
		);
	}

	/**
	 * 转场结束后恢复输入
	 */
	Runnable setTouchRunnable = new Runnable() {
		@Override
		public void run() {
			setInputProcessor();
		}
	};

	protected void initFirstAssets() {
		// 初始化转场图片
		transition = new Texture(Gdx.files.internal("transition.png"));
		transition.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// 初始化第一步等待图片
		wait = new Texture(Gdx.files.internal("wait.png"));
		wait.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// 全局字体
		font = new BitmapFont(Gdx.files.internal("arial-15.fnt"), false);
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// A full-screen black image named "transition" starts hidden; getTransitionImage finds it
		// by that name.
		Image image = new Image(transition);
		image.setColor(Color.BLACK);
		image.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		image.setName("transition");
		image.setVisible(false);
		prospectsStage.addActor(image);
		
		loadingDialog = new LoadingDialog();
	}

	/**
	 * Reads app.properties from the classpath, then builds the client through the subclass's
	 * setController.
	 */
	protected void initFirstScreen() {
		// 初始化参数
		Tools.initProperties(getAssetsResourceAsStream("appinfo/app.properties"));
		
		// 联网
		controller = setController();
	}

	@Override
	public void onConnectFail() {
		Gdx.app.debug("onConnectFail", "onConnectFail");
	}

	@Override
	public void pause() {
		if (screen != null) {
			screen.pause();
		}
	}

	/**
	 * 上一界面
	 * 
	 * @param type
	 *            加载类型
	 * @param stated
	 *            状态加载值
	 * @param ischange
	 *            是否改变声音
	 */
	public void pop(LoadType type, int stated, boolean ischange) {
		handlerChange(null, type, stated, ChangeType.POP, ischange);
	}

	/**
	 * 上一界面
	 * 
	 * @param ischange
	 *            是否改变声音
	 */
	public void pop(boolean ischange) {
		pop(LoadType.NODISS_NOLOAD, -1, ischange);
	}

	/**
	 * 发送同步请求
	 * 
	 */
	public Object post(String cmd, Object data) throws TimeroutException {
		return controller.post(cmd, data);
	}

	/**
	 * 
	 * @param screen
	 *            下一个界面
	 * @param type
	 *            加载类型
	 * @param stated
	 *            状态加载值
	 * @param ischange
	 *            是否改变声音
	 */
	public void push(Screen screen, LoadType type, int stated,
			boolean ischange) {
		handlerChange(screen, type, stated, ChangeType.PUSH, ischange);
	}

	/**
	 * 
	 * @param screen
	 *            下一个界面
	 * @param ischange
	 *            是否改变音乐
	 */
	public void push(Screen screen, boolean ischange) {
		push(screen, LoadType.NODISS_NOLOAD, -1, ischange);
	}

	public void render() {
		// The start time is taken here so the sleep below can pad the frame to interval.
		long time = System.currentTimeMillis();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if (screen != null)
			screen.render(Gdx.graphics.getDeltaTime());
	
		// prospectsStage draws before it acts, while upperStage acts before it draws and is
		// painted last, on top.
		prospectsStage.draw();
		prospectsStage.act(Gdx.graphics.getDeltaTime());
		upperStage.act(Gdx.graphics.getDeltaTime());
		upperStage.draw();
		tick(Gdx.graphics.getDeltaTime());
		// Asset loading advances one step per frame.
		if (assets != null)
			assets.loading();
		
		time =  System.currentTimeMillis()-time;
		// With interval 30, frames are capped near 33 per second; an interrupted sleep is ignored.
		if(time < interval){
			try {
				Thread.sleep(interval - time);
			} catch (Exception e) {
			}
		}
		
	}

	public void tick(float delta) {

	}

	@Override
	public void resize(int width, int height) {
		if (screen != null)
			screen.resize(width, height);
	}

	@Override
	public void resume() {
		if (screen != null) {
			screen.resume();
		}
	}

	/**
	 * 发送异步请求
	 */
	public boolean send(String cmd, Object data) {
		return  controller.send(cmd, data);
	}


	public abstract Client setController();

	/**
	 * Acts only when a screen exists; clearing the global processor blocks all input.
	 */
	public void setInputDisable() {
		if (screen != null) {
			Gdx.input.setInputProcessor(null);
			isclick = false;
		}
	}

	public void setInputProcessor() {
		if (screen != null) {
			// upperStage goes to index 0 of the screen's multiplexer, so it sees events before the
			// screen's own processors.
			screen.getInputMultiplexer().addProcessor(0, upperStage);
			isclick = true;
		}
	}

	/**
	 * 在新线程中执行
	 * 
	 * @param runnable
	 */
	public void startThread(Runnable runnable) {
		// A null runnable starts no thread.
		if (runnable != null)
			new Thread(runnable).start();
	}

	public void showToast(String message) {
		
	}
	
	public void showProgress() {
		if (loadingDialog!= null) {
			// The dialog is placed on upperStage, which Game draws above the current screen.
			loadingDialog.show(upperStage);
		}
	}
	
	public void showProgress(long time) {
		showProgress(time,null);
	}
	
	public void showProgress(long time,TimerInterface timerInterface) {
		if(loadingDialog!=null){
			// The timed variant passes time and the optional callback on to the dialog.
			loadingDialog.show(upperStage, time, timerInterface);
		}
	}
	
	public void hiddenProgress() {
		if (loadingDialog!= null) {
			loadingDialog.hide();
		}
	}

}
