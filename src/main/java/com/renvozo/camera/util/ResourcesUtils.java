/*
 * Returns the application's Resources, and loads a drawable by id from them with no theme applied.
 */
package com.renvozo.camera.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesUtils {

	public static Resources getResources2() {
		return CameraBaseApplication.getInstance().getResources();
	}

	public static Drawable getDrawable2(int resId) {
		return getResources2().getDrawable(resId);
	}

}
