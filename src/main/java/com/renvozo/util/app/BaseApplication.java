/*
 * Application subclass that publishes itself to a static field in onCreate; getApplication returns
 * null until that runs.
 */
package com.renvozo.util.app;

import android.app.Application;

public class BaseApplication extends Application {
	
	public static Application getApplication() {
		return application;
	}

	private static Application application = null;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}
	
	
}
