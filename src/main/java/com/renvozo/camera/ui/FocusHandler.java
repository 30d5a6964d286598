/*
 * Handler bound to a FocusManager that treats an AUTO_FOCUS message as a focus timeout.
 */
package com.renvozo.camera.ui;

import android.os.Handler;
import android.os.Message;

class FocusHandler extends Handler {
    final FocusManager owner;

    FocusHandler(FocusManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored. FocusManager posts AUTO_FOCUS with a 3000 ms delay and removes
        // it when focus starts, is cancelled or settles.
        switch (msg.what) {
            case FocusManager.AUTO_FOCUS: {
                // Focus timed out: cancel it and notify the callback.
                owner.cancelAutoFocus();
                owner.callback.onFocusTimeout();
                break;
            }
        }
    }
}
