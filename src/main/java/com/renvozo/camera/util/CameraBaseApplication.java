/*
 * Holds a static Application reference set by onCreate or setInstance; getInstance returns null
 * until one of them has run.
 */
package com.renvozo.camera.util;

import android.app.Application;

/**
 * 保存全局的Application实例，统一public
 * 
 */
public class CameraBaseApplication extends Application {

	private static Application sInstance = null;

	public static Application getInstance() {
		return sInstance;
	}

	public static void setInstance(Application sInstance) {
		CameraBaseApplication.sInstance = sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}
}
