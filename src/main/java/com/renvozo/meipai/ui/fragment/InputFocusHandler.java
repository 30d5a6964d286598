/*
 * Performs UI actions for BindMobileFragment according to the message's what value. A what of 1
 * focuses the mobile number field and opens the soft keyboard, and 2 shows the verification
 * screen; other values are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class InputFocusHandler extends Handler {
    final BindMobileFragment bindingFragment;

    InputFocusHandler(BindMobileFragment fragment) {
        bindingFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                InputMethodManager imm = (InputMethodManager)bindingFragment.mobileInput.getContext().getSystemService("input_method");
                // Both the focus and the keyboard are skipped when the input method service is
                // unavailable.
                if (imm != null) {
                    bindingFragment.mobileInput.requestFocus();
                    imm.showSoftInput(bindingFragment.mobileInput, 0);
                }
                break;
            case 2:
                bindingFragment.showVerifyFragment();
                break;
        }
    }
}
