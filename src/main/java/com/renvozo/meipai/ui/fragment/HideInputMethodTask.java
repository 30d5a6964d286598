/*
 * Runnable that, when run, calls KeyboardUtil.toggleKeyboard for the fragment's base activity.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;

class HideInputMethodTask implements Runnable {

    final FriendsFragment fragment;

    HideInputMethodTask(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        KeyboardUtil.toggleKeyboard(fragment.getBaseActivity());
    }

}
