/*
 * Completes a Weibo binding started by bindWeibo: turns Weibo visibility on in SetState and in
 * privacy, records the bound account on the current user's row through UserDbHelper, then posts
 * MSG_BIND_SUCCESS so PrivacyHandler re-checks the box.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.SinaOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.db.UserDbHelper;

final class WeiboBindCallback implements SinaOauthResultListener {
	final PrivacySettingsFragment fragment;

	WeiboBindCallback(PrivacySettingsFragment f) {
		fragment = f;
	}

	@Override
	public void onResult(BaseBean bean) {

		fragment.settingsStore.setWeiboVisibility("all");
		fragment.privacy.setWeibo_visibility("all");

		// The user is loaded by the stored OAuth uid only when the fragment has none yet; if no
		// row is found, the database is left alone but success is still posted.
		if (fragment.user == null)
			fragment.user = UserDbHelper.getInstance().queryByUid(
					OauthPreferences.loadOauth(
							MeiPaiApplication.getInstance()).getUid());
		if (fragment.user != null) {
			BindInfoBean info = (BindInfoBean) bean;
			if (fragment.user.getExternal_platforms() == null) {
				fragment.user.setExternal_platforms(new ExternalPlatforms());
			}
			fragment.user.getExternal_platforms().setWeibo(
					new ExternalPlatformUser(info));
			UserDbHelper.getInstance().updateBindInfo(fragment.user);

		}
		Message msg = new Message();
		msg.arg1 = R.string.bind_success;
		msg.what = PrivacySettingsFragment.MSG_BIND_SUCCESS;
		fragment.handler.sendMessage(msg);
	}

}
