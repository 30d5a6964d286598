/*
 * Compares each received action with the upload fragment's send-done constant and finishes the
 * edit activity on a match; any other action is ignored.
 */
package com.renvozo.meipai.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoFragment2;

/**
 * Finishes the edit screen when a broadcast with UploadPhotoFragment2.SEND_DONE_ACTION arrives.
 */
class FinishOnBroadcastReceiver extends BroadcastReceiver{
	final EditPhotoActivity activity;
	
	FinishOnBroadcastReceiver(EditPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals(UploadPhotoFragment2.SEND_DONE_ACTION)){
			activity.finish();
		}
	}
}
