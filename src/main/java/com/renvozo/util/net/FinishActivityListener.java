/*
 * Dialog click listener that finishes the given activity on any button only when finishActivity is
 * true; otherwise the click does nothing.
 */
package com.renvozo.util.net;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	FinishActivityListener(boolean finishActivity, Activity activity) {
		super();
		this.finishActivity = finishActivity;
		this.activity = activity;
	}
	final boolean finishActivity;
	final Activity activity;
	public void onClick(DialogInterface dialog, int which) {
		if (finishActivity) 
			activity.finish();
	}
}
