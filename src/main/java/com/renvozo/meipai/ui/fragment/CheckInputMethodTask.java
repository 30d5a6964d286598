/*
 * Runnable that, when run, hides the soft keyboard for the fragment's current base activity
 * through KeyboardUtil.hideKeyboard.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;

class CheckInputMethodTask implements Runnable {

    final FriendsFragment fragment;

    CheckInputMethodTask(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        KeyboardUtil.hideKeyboard(fragment.getBaseActivity());
    }

}
