/*
 * Shows a short toast from the application context saying the picture could not be loaded.
 */
package com.renvozo.camera;

import android.widget.Toast;

import com.renvozo.meipai.R;

class LoadFailedRunnable implements Runnable {

	final PictureBeautyActivity activity;

	LoadFailedRunnable(PictureBeautyActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.load_pic_failed),
				Toast.LENGTH_SHORT).show();
	}
}
