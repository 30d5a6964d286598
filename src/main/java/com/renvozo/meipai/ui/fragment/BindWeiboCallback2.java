/*
 * Handles a successful Sina OAuth result by recording the Weibo binding on the current user and
 * persisting it. When the fragment has no user, it is loaded from the database by the stored uid.
 * Success is then shown on the UI thread; if no user is found, message 5 goes to the fragment's
 * handler instead.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.SinaOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.db.UserDbHelper;

class BindWeiboCallback2 implements SinaOauthResultListener {

	final AddWeiboFriendsFragment fragment;

	BindWeiboCallback2(AddWeiboFriendsFragment inFragment) {
		this.fragment = inFragment;
	}

	@Override
	public void onResult(final BaseBean result) {
		if (fragment.currentUser == null) {
			OauthBean bean = OauthPreferences.loadOauth(MeiPaiApplication.getInstance());
			fragment.currentUser = UserDbHelper.getInstance().queryByUid(bean.getUid());
		}
		if (fragment.currentUser != null) {
			// The result must be a BindInfoBean; any other BaseBean throws ClassCastException
			// here.
			BindInfoBean info = (BindInfoBean) result;
			// A user with no platform record gets an empty one first, so setWeibo has a target.
			if (fragment.currentUser.getExternal_platforms() == null) {
				fragment.currentUser.setExternal_platforms(new ExternalPlatforms());
			}
			fragment.currentUser.getExternal_platforms().setWeibo(new ExternalPlatformUser(info));
			UserDbHelper.getInstance().updateBindInfo(fragment.currentUser);

			if (fragment.getMPActivity() != null) {
				fragment.getMPActivity().runOnUiThread(new ShowBindSuccessRunnable(this));
			}
		} else {
			fragment.handler.sendEmptyMessage(5);
		}
	}
}
