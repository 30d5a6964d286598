/*
 * When run, hides the soft keyboard through KeyboardUtil, using the comment fragment's activity.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;

class HideKeyboardRunnable implements Runnable{
    final CommentFragment fragment;
    HideKeyboardRunnable(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void run() {
        KeyboardUtil.hideKeyboard(fragment.getBaseActivity());
    }
}
