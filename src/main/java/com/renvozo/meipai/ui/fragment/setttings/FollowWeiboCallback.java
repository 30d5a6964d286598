/*
 * Reports the outcome of the request to follow the official Weibo account, which
 * SettingsFragment.followMpWeibo sends. Progress and error code 20179 show the same "following"
 * toast, and other failures show a failure toast. Error 20199 clears the stored Weibo link on the
 * logged-in user and hands that user to the fragment's handler, which restarts the bind flow.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Message;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class FollowWeiboCallback extends ApiCallback<CommonBean> {

	final SettingsFragment settingsFragment;

	FollowWeiboCallback(SettingsFragment fragment) {
		settingsFragment = fragment;
	}

	@Override
	public void onProgress(int current, CommonBean commonBean) {
		settingsFragment.showToastResSafely(R.string.following_it);
	}

	@Override
	public void onSuccessList(int current, ArrayList<CommonBean> result) {

	}

	@Override
	public void onException(APIException ex) {
		settingsFragment.showToastResSafely(R.string.do_follow_failed);
		Debug.warn(ex.getErrorType());
	}

	@Override
	public void onError(ErrorBean errorBean) {
		if (errorBean.getError_code() == 20179) {
			settingsFragment.showToastResSafely(R.string.following_it);
		} else if (errorBean.getError_code() == 20199) {
			// weibo binding expired: clear it and bind again
			settingsFragment.showToastSafely(MeiPaiApplication.getInstance().getApplicationContext()
					.getString(R.string.sina_bind_out_of_date_rebind));
			OauthBean oauthBean = OauthPreferences
					.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
			// The user is found by the uid of the saved OAuth login, the same lookup followWeibo
			// does before following.
			UserBean userBean = UserDbHelper.getInstance().queryByUid(oauthBean.getUid());
			userBean.getExternal_platforms().setWeibo(new ExternalPlatformUser());
			UserDbHelper.getInstance().updateBindInfo(userBean);
			// Rebinding goes through the handler as message 2, so SettingsHandler calls bindWeibo
			// with this user from the handler's looper thread.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = userBean;
			settingsFragment.handler.sendMessage(msg);
		} else {
			settingsFragment.showToastResSafely(R.string.do_follow_failed);
		}
		// Every error path logs the server's error text, whichever toast was shown.
		Debug.warn(errorBean.getError());
	}
}
