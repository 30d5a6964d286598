/*
 * Routes a finished OAuth login on the welcome screen. A first login shows
 * CompleteUserInfoFragment for MTUSER or RegisterFragment for NEEDPASSWORD, and any other type
 * shows nothing.
 */
package com.renvozo.meipai.ui;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthBean.CompleteUserInfoType;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.ui.fragment.CompleteUserInfoFragment;
import com.renvozo.meipai.ui.fragment.RegisterFragment;

class WelcomeLoginTask implements Runnable{
	final WelcomeActivity activity;
	final OauthBean oauthBean;
	WelcomeLoginTask(WelcomeActivity activity,OauthBean oauthBean) {
		this.activity = activity;
		this.oauthBean = oauthBean;
	}

	@Override
	public void run() {
		if(oauthBean.isInitial_login()){
			if(oauthBean.oauthType==CompleteUserInfoType.MTUSER){
				//new user
				CompleteUserInfoFragment completeFragment = CompleteUserInfoFragment.newInstance(oauthBean);
				activity.showFragment(completeFragment, CompleteUserInfoFragment.TAG, true);
			}else if(oauthBean.oauthType==CompleteUserInfoType.NEEDPASSWORD){
				//new user
				RegisterFragment registerFragment = RegisterFragment.newInstance(oauthBean);
				activity.showFragment(registerFragment, RegisterFragment.TAG,true);
			}
		}else{
			//old customer 
			OauthPreferences.saveOauth(MeiPaiApplication.getInstance(), oauthBean);
			activity.createFetcher();
		}
		
	}
	
}
