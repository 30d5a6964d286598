/*
 * Closes the hosting activity when the Sina OAuth flow is cancelled, and does nothing if the
 * fragment is already detached.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.SinaOauthCancelListener;

class OauthFinishCallback2 implements SinaOauthCancelListener {

	final AddWeiboFriendsFragment fragment;

	OauthFinishCallback2(AddWeiboFriendsFragment inFragment) {
		this.fragment = inFragment;
	}

	@Override
	public void onCancel() {
		if (fragment.getMPActivity() != null) {
			fragment.getMPActivity().finish();
		}
	}
}
