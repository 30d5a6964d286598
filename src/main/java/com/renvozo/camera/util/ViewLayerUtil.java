/*
 * Sets the given view to a software drawing layer on API levels above 10, printing and otherwise
 * ignoring any exception thrown.
 */
package com.renvozo.camera.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewLayerUtil {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enableHardwareLayer(final View view) {
		try {
			if (Build.VERSION.SDK_INT > 10) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
