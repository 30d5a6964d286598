/*
 * Broadcast receiver that closes the beauty activity once the upload screen broadcasts that
 * sending is done.
 */
package com.renvozo.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoFragment2;

class FinishReceiver extends BroadcastReceiver {
	final PictureBeautyActivity activity;

	FinishReceiver(PictureBeautyActivity act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only SEND_DONE_ACTION closes the activity; any other action received is ignored.
		if (action.equals(UploadPhotoFragment2.SEND_DONE_ACTION)) {
			activity.finish();
		}
	}
}
