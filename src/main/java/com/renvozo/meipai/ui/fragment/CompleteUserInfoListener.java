/*
 * Interface the host activity implements to receive the OauthBean and the submitted user data once
 * the server accepts them.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;

/**
 * 用户资料完善后回调给 Activity
 *
 */
public interface CompleteUserInfoListener {
    public void onInfoCompleted(OauthBean bean, OauthUser userData);

}
