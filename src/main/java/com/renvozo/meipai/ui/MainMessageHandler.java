/*
 * Dispatches main-screen messages on the Looper of the thread that created it: code 1 hands a
 * RemindBean from the message bundle to onRemind, and code 2 passes a VersionBean in obj to the
 * update dialog.
 */
package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.meipai.bean.push.RemindBean;

class MainMessageHandler extends Handler{
	final MainActivity activity;
	MainMessageHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes other than 1 and 2 are ignored, and a code-2 message without obj is dropped.
		switch (msg.what) {
		case 1:
			Bundle bundle = msg.getData();
			RemindBean remindBean = (RemindBean) bundle.getSerializable("KEY_BUNDLE_REMINDBEAN");
			activity.onRemind(remindBean);
			break;
		case 2:
			if (msg.obj != null) {
				VersionBean versionBean = (VersionBean) msg.obj;
				activity.showUpdateDialog(versionBean);
			}
			break;
		}
		
	}
}
