/*
 * Callbacks the host activity of RegisterFragment2 must implement: a finished registration with
 * its OauthBean and user, and a Weibo login click.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;

public interface CompleteUserInfoListener2 {
    public void onUserInfoCompleted(OauthBean oauthBean, OauthUser user);
    public void onWeiboLoginClicked();
}
