/*
 * Holds an OAuth bean and user so that showWeiboUser can be called later by whichever thread runs
 * this Runnable.
 */
package com.renvozo.meipai.ui;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;

class WelcomeUserInfoTask implements Runnable{
	final WelcomeActivity activity;
	final OauthBean oauthBean;
	final OauthUser oauthUser;
	
	WelcomeUserInfoTask(WelcomeActivity activity,OauthBean oauthBean,OauthUser oauthUser) {
		this.activity = activity;
		this.oauthBean = oauthBean;
		this.oauthUser = oauthUser;
	}

	@Override
	public void run() {
		activity.showWeiboUser(oauthBean,oauthUser);
	}
	
}
