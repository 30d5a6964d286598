/*
 * Turns checkbox changes into Weibo visibility values in privacy, and starts a binding when the
 * box is checked while the user has no Weibo account bound.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.db.UserDbHelper;

final class WeiboSwitchListener implements OnCheckedChangeListener {
	final PrivacySettingsFragment fragment;

	WeiboSwitchListener(PrivacySettingsFragment f) {
		fragment = f;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String weiboStatus = fragment.privacy.getWeibo_visibility();
		// Checked: "close" becomes "all", "unavailabled" either binds or becomes "all", and any
		// other value, such as "all", is left as is.
		if (isChecked) {
			if (weiboStatus.equals("close"))
				fragment.privacy.setWeibo_visibility("all");
			else if (weiboStatus.equals("unavailabled")) {
				fragment.user = UserDbHelper.getInstance().queryByUid(
						OauthPreferences.loadOauth(
								MeiPaiApplication.getInstance()).getUid());
				if (fragment.user != null && (fragment.user.getExternal_platforms() == null
								|| fragment.user.getExternal_platforms()
										.getWeibo() == null)) {
					// Unchecking re-enters this listener; the value is still "unavailabled", so it
					// stays so. MSG_BIND_SUCCESS checks the box again.
					fragment.weiboCheckBox.setChecked(false);
					fragment.bindWeibo();
				} else if (fragment.user != null) {
					fragment.privacy.setWeibo_visibility("all");
				}
			}
		} else {
			// Unchecked: "all" becomes "close", and anything else becomes "unavailabled".
			if (weiboStatus.equals("all"))
				fragment.privacy.setWeibo_visibility("close");
			else
				fragment.privacy.setWeibo_visibility("unavailabled");
		}
	}
}
