/*
 * Shows the text of each what = 3 message as a toast and ignores every other message code.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;

class LoginHandler extends Handler {
    final LoginFragment owner;

    LoginHandler(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 3:
            Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(),
                    message.obj + "", 0).show();
            break;
        }
    }
}
