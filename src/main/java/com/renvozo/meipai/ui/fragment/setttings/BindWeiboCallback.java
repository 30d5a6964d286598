/*
 * Handles the result of a Sina Weibo bind login started by SettingsFragment.bindWeibo. It records
 * the Weibo link on the given user and stores it through UserDbHelper. Then, if the fragment still
 * has its activity, it reports success and goes on to follow the official Weibo account through
 * followMpWeibo.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.SinaOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;

class BindWeiboCallback implements SinaOauthResultListener {

	final SettingsFragment settingsFragment;
	final UserBean userBean;

	BindWeiboCallback(SettingsFragment fragment, UserBean bean) {
		settingsFragment = fragment;
		userBean = bean;
	}

	@Override
	public void onResult(BaseBean resultObj) {
		// With no user to attach the link to, the login result is dropped and only a failure toast
		// is shown.
		if (userBean != null) {
			BindInfoBean bindWeiboInfo = (BindInfoBean) resultObj;
			if (null == userBean.getExternal_platforms()) {
				userBean.setExternal_platforms(new ExternalPlatforms());
			}
			userBean.getExternal_platforms().setWeibo(new ExternalPlatformUser(bindWeiboInfo));
			// 更新绑定信息
			UserDbHelper.getInstance().updateBindInfo(userBean);

			// Once the fragment is detached, the toast and the follow request are skipped, but the
			// database update above has already happened.
			if (settingsFragment.getBaseActivity() != null) {
				settingsFragment.showToastSafely(MeiPaiApplication.getInstance().getString(R.string.bind_success));
				BindWeiboCallback.this.settingsFragment.followMpWeibo();
			}
		} else {
			settingsFragment.showToastSafely(MeiPaiApplication.getInstance().getString(R.string.bind_failed));
		}
	}
}
