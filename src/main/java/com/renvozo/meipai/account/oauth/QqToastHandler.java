/*
 * Shows the String carried in a Message's obj as a short Toast on the application context.
 */
package com.renvozo.meipai.account.oauth;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;

class QqToastHandler extends Handler {
    final OauthbyQQ qqOauth;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's Looper, so this
     * object must be built on a thread that has one. The message's obj must be a String, or the
     * cast throws.
     */
    QqToastHandler(OauthbyQQ oauthbyQQ) {
        this.qqOauth = oauthbyQQ;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String obj = (String) msg.obj;
        Toast.makeText(MeiPaiApplication.getInstance(), obj, Toast.LENGTH_SHORT).show();
    }
}
