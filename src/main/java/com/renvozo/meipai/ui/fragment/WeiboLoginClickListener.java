/*
 * Forwards a click on the Weibo login button to RegisterFragment2's host listener, and does
 * nothing when no listener is set.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class WeiboLoginClickListener implements View.OnClickListener {

    final RegisterFragment2 fragment;

    WeiboLoginClickListener(RegisterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onWeiboLoginClicked();
        }
    }
}
