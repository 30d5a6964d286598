/*
 * Handler subclass that only holds its adjust activity; it overrides nothing.
 */
package com.renvozo.camera;

import android.os.Handler;

class AdjustHandler extends Handler {
	final PictureBeautyAdjustActivity activity;

	AdjustHandler(PictureBeautyAdjustActivity act) {
		activity = act;
	}

}
