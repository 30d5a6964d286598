/*
 * Responds to an item click for a LoginFragment by moving focus to the username or password input
 * named by the stored LoginError, then toggling the soft keyboard.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.view.OnItemClickListener;

class FieldErrorListener implements OnItemClickListener {
    final LoginFragment fragment;
    private LoginError errorType;

    public FieldErrorListener(LoginFragment fragment, LoginError errorType) {
        this.fragment = fragment;
        this.errorType = errorType;
    }

    @Override
    public void onItemClick(int position) {
        switch (errorType) {
            case BAD_USERNAME:
                fragment.usernameInput.requestFocus();
                break;

            case BAD_PASSWORD:
                fragment.passwordInput.requestFocus();
                break;

            default:
                break;
        }
        KeyboardUtil.toggleKeyboard(fragment.getBaseActivity());
    }
}
