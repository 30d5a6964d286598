/*
 * Shows the bind-success dialog and then refetches recommended friends; it is posted to the UI
 * thread after BindWeiboCallback2 has saved the binding.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;

class ShowBindSuccessRunnable implements Runnable {

	final BindWeiboCallback2 callback;

	ShowBindSuccessRunnable(BindWeiboCallback2 inCallback) {
		this.callback = inCallback;
	}

	@Override
	public void run() {
		callback.fragment.showDialogOnUi(MeiPaiApplication.getInstance().getString(R.string.bind_success));
		callback.fragment.fetchRecommendedFriends();
	}
}
