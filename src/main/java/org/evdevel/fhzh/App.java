/*
 * Loads the native library megjb when the application process is created.
 */
package org.evdevel.fhzh;

import android.app.Application;

public class App extends Application {


	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
