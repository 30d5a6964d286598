/*
 * Background thread for BaseProgressTask: runs doWork, logs any exception, and dismisses the
 * progress dialog in finally whether the work succeeded or threw.
 */
package com.renvozo.meipai.view;

import android.app.Dialog;

import com.renvozo.util.debug.Debug;

class ProgressTaskThread extends Thread {
	final BaseProgressTask owner;
	final Dialog dialog;

	ProgressTaskThread(BaseProgressTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void run() {
		try {
			owner.doWork();
		} catch (Exception e) {
			Debug.printStackTrace(e);
		} finally {
			dialog.dismiss();
		}

	}
}
