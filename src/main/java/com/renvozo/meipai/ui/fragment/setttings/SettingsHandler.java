/*
 * Runs follow-up work for SettingsFragment on the handler's thread, chosen by message code. Code 1
 * restores the clear-cache button and toasts success, 2 starts Weibo binding for the UserBean in
 * obj, and 3 refreshes the update badge. Other codes are ignored.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.UserBean;

class SettingsHandler extends Handler {

	final SettingsFragment settingsFragment;

	SettingsHandler(SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			settingsFragment.clearCacheButton.setEnabled(true);
			settingsFragment.clearCacheButton.setText(R.string.clear_cache);
			settingsFragment.showToastRes(R.string.clear_success);
			break;
		case 2:
			UserBean bean = (UserBean) msg.obj;
			settingsFragment.bindWeibo(bean);
			break;
		case 3:
			settingsFragment.refreshUpdateBadge();
			break;
		}
	}
}
