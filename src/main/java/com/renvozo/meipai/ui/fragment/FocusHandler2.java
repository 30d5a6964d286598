/*
 * Handler owned by RegisterFragment2. On message 1 it asks for the soft keyboard on the nickname
 * field, focuses that field and moves the cursor to the end of its text. RegisterRetryListener
 * posts this message with a 50 ms delay. Other message codes are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.util.debug.Debug;

class FocusHandler2 extends Handler {
    final RegisterFragment2 fragment;

    FocusHandler2(RegisterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.nicknameInput
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, in which case the keyboard request is skipped
                // but focus and selection still run.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(fragment.nicknameInput, 0);
                }
                fragment.nicknameInput.requestFocus();
                // A failure while placing the cursor is logged instead of escaping from
                // handleMessage.
                try {
                    fragment.nicknameInput.setSelection(fragment.nicknameInput.length());
                } catch (Exception e) {
                    Debug.logException(e);

                }
                break;
        }
    }
}
