/*
 * Application that stores itself for static access, registers with CameraBaseApplication, starts
 * InitThread, loads version info and turns debug logging off.
 */
package com.renvozo.meipai;

import android.app.Application;

import com.renvozo.camera.util.CameraBaseApplication;
import com.renvozo.util.app.BaseApplication;
import com.renvozo.util.debug.Debug;

public class MeiPaiApplication extends BaseApplication {
	
	private static Application instance = null;

    public static Application getInstance(){
    	return instance;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before AppConfig.getInstance(), which reads it for assets and version
		// lookup.
		instance = this;
		CameraBaseApplication.setInstance(this);
		new InitThread(this).start();
		AppConfig.getInstance().loadVersionInfo(this);
		Debug.setDebugLevel(Debug.DebugLevel.NONE);
	}
}
