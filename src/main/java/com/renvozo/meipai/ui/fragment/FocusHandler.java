/*
 * Handles message 1 by showing the soft keyboard for the nickname field, focusing the field and
 * moving the cursor to the end of its text. Any other message code is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.renvozo.util.debug.Debug;

class FocusHandler extends Handler{
    final CompleteUserInfoFragment fragment;
    FocusHandler(CompleteUserInfoFragment frag){
        fragment = frag;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                InputMethodManager imm = (InputMethodManager) fragment.nicknameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // A null InputMethodManager only skips the keyboard; focus and cursor still move.
                if (imm != null) {
                    imm.showSoftInput(fragment.nicknameInput, 0);
                }
                fragment.nicknameInput.requestFocus();
                // A failure while moving the cursor is logged, not rethrown.
                try {
                    fragment.nicknameInput.setSelection(fragment.nicknameInput.length());
                } catch (Exception ex) {
                    Debug.logException(ex);
                }
            // Case 1 falls through to here, which only breaks.
            default:
                break;
        }
    }
}
