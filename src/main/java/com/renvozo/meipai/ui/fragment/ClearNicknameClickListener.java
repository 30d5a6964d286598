/*
 * Empties the nickname field of a RegisterFragment2 when its clear button is clicked, and leaves
 * the other fields untouched.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class ClearNicknameClickListener implements View.OnClickListener {

    final RegisterFragment2 fragment;

    ClearNicknameClickListener(RegisterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nicknameInput.setText("");
    }
}
