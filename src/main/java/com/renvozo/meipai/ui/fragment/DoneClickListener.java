/*
 * Handles the done button: the profile is submitted only when validateNickname passes, and
 * otherwise that method has already shown its dialog.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class DoneClickListener implements View.OnClickListener{
    final CompleteUserInfoFragment fragment;
    DoneClickListener(CompleteUserInfoFragment frag){
        fragment = frag;
    }
    @Override
    public void onClick(View v) {
        if (fragment.validateNickname()) {
            fragment.submitUserInfo();
        }
    }
}
