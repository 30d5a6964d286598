/*
 * Posted to the UI thread by RegisterCallback. It gives the returned OauthBean and the submitted
 * OauthUser to the fragment's listener, and does nothing when no listener is set.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.OauthBean;

class NotifyRegisterSuccessRunnable implements Runnable {

    final RegisterCallback outer;
    final OauthBean bean;

    NotifyRegisterSuccessRunnable(RegisterCallback outer, OauthBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (outer.fragment.listener != null) {
            outer.fragment.listener.onUserInfoCompleted(bean, outer.user);
        }
    }
}
