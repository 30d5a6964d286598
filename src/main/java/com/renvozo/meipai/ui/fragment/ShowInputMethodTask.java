/*
 * Runnable that shows the soft keyboard for the given view within the fragment's base activity,
 * through KeyboardUtil.showKeyboard.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.util.KeyboardUtil;

class ShowInputMethodTask implements Runnable {

    final FriendsFragment fragment;
    final View view;

    ShowInputMethodTask(FriendsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        KeyboardUtil.showKeyboard(view, fragment.getBaseActivity());
    }

}
