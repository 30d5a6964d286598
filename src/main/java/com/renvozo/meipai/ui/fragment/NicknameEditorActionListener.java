/*
 * Makes the keyboard's Done key on the nickname field hide the soft keyboard and submit the
 * registration form through RegisterFragment2.onSubmitClicked.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class NicknameEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterFragment2 fragment;

    NicknameEditorActionListener(RegisterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_DONE is consumed. Returning false for any other action leaves it to the
        // default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) tv.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submit, so any validation dialog opens without the
            // keyboard covering it.
            imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
            fragment.onSubmitClicked();
            handled = true;
        }
        return handled;
    }
}
