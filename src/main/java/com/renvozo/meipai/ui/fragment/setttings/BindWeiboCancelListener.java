/*
 * Handles a cancelled Weibo bind login by doing nothing, so the user's stored binding stays as it
 * was.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import com.renvozo.meipai.account.oauth.SinaOauthCancelListener;

class BindWeiboCancelListener implements SinaOauthCancelListener {

	final SettingsFragment settingsFragment;

	BindWeiboCancelListener(SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public void onCancel() {

	}
}
