/*
 * Handles clicks for a LoginFragment, picking the behaviour from an integer action code fixed at
 * construction: 1 opens the forgot-password dialog, 2 logs in only after the input passes
 * validation, and 3 asks the fragment's login listener to retry.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.util.net.NetworkUtils;

class ButtonClickListener implements View.OnClickListener {
    final LoginFragment fragment;
    private int action;

    public ButtonClickListener(LoginFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1:
                fragment.showForgotPasswordDialog();
                break;

            case 2:
                if (fragment.validateInput()) fragment.doLogin();
                break;

            // A retry needs a network; without one a no-network toast is shown, and with one but
            // no listener set nothing happens.
            case 3:
                if (NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance())) {
                    if (fragment.loginListener != null) {
                        fragment.loginListener.onRetry();
                    }
                } else {
                    fragment.showToast(fragment.getString(R.string.error_no_net));
                }
                break;

            default:
                break;
        }
    }
}
