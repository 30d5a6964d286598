/*
 * Confirm action of the bad-nickname dialog: puts focus back on the nickname field and toggles the
 * keyboard through KeyboardUtil for the host activity.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.view.OnItemClickListener;

class FocusInputListener implements OnItemClickListener{
    final CompleteUserInfoFragment fragment;
    FocusInputListener(CompleteUserInfoFragment frag){
        fragment = frag;
    }
    @Override
    public void onItemClick(int pos) {
        fragment.nicknameInput.requestFocus();
        KeyboardUtil.toggleKeyboard(fragment.getBaseActivity());
    }
}
