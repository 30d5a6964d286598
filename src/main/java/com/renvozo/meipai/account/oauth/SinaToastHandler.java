/*
 * Shows the String carried in a Message's obj as a short Toast on the application context.
 */
package com.renvozo.meipai.account.oauth;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;

class SinaToastHandler extends Handler {
    final OauthbySinaWeibo sinaOauth;

    /**
     * The implicit no-argument Handler constructor ties this object to the creating thread's
     * Looper, so it must be built on a thread that has one. A non-String obj makes the cast in
     * handleMessage throw.
     */
    SinaToastHandler(OauthbySinaWeibo oauthbySinaWeibo) {
        this.sinaOauth = oauthbySinaWeibo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String obj = (String) msg.obj;
        Toast.makeText(MeiPaiApplication.getInstance(), obj, Toast.LENGTH_SHORT).show();
    }
}
