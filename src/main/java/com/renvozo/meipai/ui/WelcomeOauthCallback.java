/*
 * Forwards the authorization result to the welcome activity; a BaseBean that is not an OauthBean
 * fails the cast with ClassCastException.
 */
package com.renvozo.meipai.ui;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.SinaOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;

/**
 * 授权回调
 */
class WelcomeOauthCallback implements SinaOauthResultListener {
	final WelcomeActivity activity;

	WelcomeOauthCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(BaseBean baseBean) {
		activity.postOauthResult((OauthBean) baseBean);
	}
}
