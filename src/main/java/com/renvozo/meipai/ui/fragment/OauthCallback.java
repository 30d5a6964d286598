package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;

/**
 * Callbacks for a third-party login flow; ButtonClickListener calls onRetry from its retry action.
 */
public interface OauthCallback {

    public void onOauthSuccess(OauthBean oBean, OauthUser user);

    public void onShowLoading();

    public void onHideLoading();

    public void onLoginFailed();

    public void onCancel();

    public void onRetry();
}
