/*
 * Returns the application's Resources and, through them, its AssetManager, both taken from the
 * instance BaseApplication stores in onCreate.
 */
package com.renvozo.util.app;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * 获取封装好的res资源包
 * 
 */
public class AppResources {

	public static Resources getResources3() {
		return BaseApplication.getApplication().getResources();
	}

	public static AssetManager getAssets2() {
		return getResources3().getAssets();
	}
}
