/*
 * When a dialog item is clicked, moves focus back to the RegisterFragment field named by the
 * InputError given at construction, then toggles the soft keyboard.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;
import com.renvozo.meipai.view.OnItemClickListener;

/**
 * GOTO Username/Password/Nickname field after input validation failed
 */
class CompleteInfoFieldFocusListener implements OnItemClickListener {
    final RegisterFragment outer;
    private InputError error;

    public CompleteInfoFieldFocusListener(RegisterFragment outer, InputError error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void onItemClick(int position) {
        // The clicked position is ignored; only the stored error picks the field, and the keyboard
        // is toggled in every case.
        switch (error) {
            case BAD_USERNAME:
                outer.usernameInput.requestFocus();
                break;
            case BAD_PASSWORD:
                outer.passwordInput.requestFocus();
                break;
            case BAD_NICKNAME:
                outer.nicknameInput.requestFocus();
                break;
        }
        KeyboardUtil.toggleKeyboard(outer.getBaseActivity());
    }
}
