/*
 * Dialog click listener that can finish its activity and then opens a system settings screen,
 * always with request code 0.
 */
package com.renvozo.util.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

final class ConnectionSettingsListener implements DialogInterface.OnClickListener {

	ConnectionSettingsListener(boolean finishActivity, Activity activity, int networkType) {
		super();
		this.finishActivity = finishActivity;
		this.activity = activity;
		this.networkType = networkType;
	}
	final boolean finishActivity;
	final Activity activity;
	final int networkType;
	public void onClick(DialogInterface dialog, int which) {
		// The finish is requested first, but the settings screen is still launched from that same
		// activity afterwards.
		if (finishActivity) {
			activity.finish();
		}
		// -5 opens the APN settings, otherwise the general network settings
		if (networkType == -5) {
			activity
					.startActivityForResult(
							new Intent("android.settings.APN_SETTINGS"), 0);
		} else {
			// Devices at API level 10 or lower get the wireless settings action; newer devices get
			// the top-level settings screen.
			if(Build.VERSION.SDK_INT <= 10){
				activity
						.startActivityForResult(
								new Intent("android.settings.WIRELESS_SETTINGS"), 0);
			} else {
				activity
						.startActivityForResult(
								new Intent("android.settings.SETTINGS"), 0);
			}
		}
	}
}
