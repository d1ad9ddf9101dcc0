/*
 * Android base activity that prepares a fullscreen, always-on window, records the screen size and
 * overlays an EditInterface text field on the game content. Game setup is left to subclasses
 * through initGame. onCreate is final, so subclasses cannot change this order, and on pause any
 * open soft keyboard is hidden.
 */
package com.evdevel.libgdx.android.Activitys;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.gdx.core.Constant;
import com.evdevel.libgdx.android.interfaces.EditInterface;

	public abstract class GameActivity extends AndroidApplication {


	public abstract void initGame(Bundle savedInstanceState,
			EditInterface editInterface);
	private EditInterface editInterface;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editInterface = new EditInterface(GameActivity.this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				);
		// Window features must be requested before any content view is set, so this precedes
		// initGame and addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// The size is stored before initGame so game setup can read it.
		Constant.SCREEN_WIDTH = widthPixels;
		Constant.SCREEN_HEIGHT = heightPixels;
		
		initGame(savedInstanceState,editInterface);
		addContentView(editInterface, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
	}
	@Override
	protected void onPause() {
		super.onPause();
		//强制隐藏输入软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus != null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
