/*
 * Applies privacy results on the handler's thread: MSG_LOAD replaces the shown settings, MSG_ERROR
 * shows a dialog, and MSG_BIND_SUCCESS reports a finished Weibo binding.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.bean.user.PrivacyBean;

final class PrivacyHandler extends Handler{
	final PrivacySettingsFragment fragment;

	PrivacyHandler(PrivacySettingsFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PrivacySettingsFragment.MSG_LOAD:
			if (msg.obj != null) {
				// Only privacy is replaced; savedPrivacy keeps the local snapshot that onPause
				// compares against.
				fragment.privacy = (PrivacyBean) msg.obj;
				fragment.updateViews(fragment.privacy);
			}
			return;
		case PrivacySettingsFragment.MSG_ERROR:
			fragment.showDialogOnUi("" + msg.obj);
			return;
		case PrivacySettingsFragment.MSG_BIND_SUCCESS:

			if (fragment.getBaseActivity() == null
					|| fragment.isDetached()) {
				return;
			}

			fragment.showDialogOnUi(fragment.getString(msg.arg1));
			// This fires WeiboSwitchListener, but WeiboBindCallback has already set privacy to
			// "all", so nothing changes there.
			fragment.weiboCheckBox.setChecked(true);
			return;
		}
	}
}
