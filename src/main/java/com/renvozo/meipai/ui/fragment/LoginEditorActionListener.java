/*
 * Handles the Done key on the password field. It hides the soft keyboard, validates the input and
 * starts a login only if the input is valid.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment owner;

    LoginEditorActionListener(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        // Only IME_ACTION_DONE is consumed. Returning false for other actions leaves them to the
        // editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) textView
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            if (this.owner.validateInput()) {
                this.owner.doLogin();
            }
            // Done counts as handled even when validation fails, since validateInput has already
            // shown an error dialog in that case.
            handled = true;
        }
        return handled;
    }
}
