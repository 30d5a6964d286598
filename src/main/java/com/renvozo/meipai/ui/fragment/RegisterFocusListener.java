/*
 * When a validation dialog is confirmed, moves focus to the RegisterFragment2 field named by the
 * RegisterError, then toggles the soft keyboard.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.view.OnItemClickListener;

class RegisterFocusListener implements OnItemClickListener {
    final RegisterFragment2 fragment;
    private RegisterError error;

    public RegisterFocusListener(RegisterFragment2 fragment, RegisterError error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void onItemClick(int position) {
        // The clicked position is ignored; the error chosen when validateInput built this listener
        // decides which field gets focus.
        switch (error) {
            case BAD_USERNAME:
                fragment.usernameInput.requestFocus();
                break;
            case BAD_PASSWORD:
                fragment.passwordInput.requestFocus();
                break;
            case BAD_NICKNAME:
                fragment.nicknameInput.requestFocus();
                break;
        }
        // Toggled after the focus change, so the keyboard applies to the field that was just
        // focused.
        KeyboardUtil.toggleKeyboard(fragment.getBaseActivity());
    }
}
