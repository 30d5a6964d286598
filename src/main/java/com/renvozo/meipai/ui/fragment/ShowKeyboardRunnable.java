/*
 * When run, toggles the soft keyboard through KeyboardUtil for the comment fragment's activity.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;

class ShowKeyboardRunnable implements Runnable{
    final CommentFragment fragment;
    ShowKeyboardRunnable(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void run() {
        KeyboardUtil.toggleKeyboard(fragment.getBaseActivity());
    }
}
