/*
 * Runnable that closes the contacts screen's progress dialog, skipping it when the dialog is null
 * or already detached.
 */
package com.renvozo.meipai.ui;

class ContactsDismissTask implements Runnable{
	final AddContanctsFriendsActivity activity;
	
	ContactsDismissTask(AddContanctsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null && !activity.progressDialog.isDetached()) {
			activity.progressDialog.dismiss();
		}
	}

}
