/*
 * Runs QQ sign-in for one FragmentActivity: the constructor prepares tencentAuth, and requestLogin
 * stores the result listener and hands tencentAuth a scope list and a QqAuthListener. The host
 * activity must forward onActivityResult here. bindToken sends a platform token to
 * UserAPI.connectPlatform under the stored account, and OauthBindCallback answers through
 * userListener or postMessage, whose text goes to handler.
 */
package com.renvozo.meipai.account.oauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.bean.user.ExternalPlatformToken;
import com.mt.mtxx.image.JNI;

public class OauthbyQQ {

    public static enum Type {
        LOGIN, BIND
    }

    Type type;
    Handler handler = new QqToastHandler(this);
    QqOauthResultListener userListener;
    QqOauthCancelListener tokenListener;
    private String encodedValue = "10010101010101010110100110000110001100100001101111001110111011101011100010111111110000101001111001111001001010010000110011000110";
    private com.tencent.tauth.d tencentAuth;
    private FragmentActivity activity;

    public OauthbyQQ(FragmentActivity activity, Type type) {
        JNI jni = com.mt.jni.JniManager.getJni();
        // Without a JNI instance the stored value reaches tencentAuth unchanged.
        if (jni != null) {
            encodedValue = jni.ToolMtEncode(encodedValue, false);
        }
        tencentAuth = com.tencent.tauth.d.a(encodedValue, activity);
        this.activity = activity;
        this.type = type;
    }

    void bindToken(ExternalPlatformToken token) {
        // Uses the account saved by OauthPreferences, not anything from this QQ flow.
        UserAPI user = new UserAPI(OauthPreferences.loadOauth(activity));
        user.connectPlatform(token, new OauthBindCallback(this, activity
                .getSupportFragmentManager()));
    }

    void postMessage(String message) {
        // The text travels as the Message's obj to handler.
        final Message msg = new Message();
        msg.obj = message;
        handler.sendMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencentAuth != null)
            tencentAuth.a(requestCode, resultCode, data);
    }

    public void logout(Context context) {
        if (tencentAuth != null)
            tencentAuth.a(context);
    }

    public void requestLogin(QqOauthResultListener listener) {
        // userListener must be set before the call below, because OauthBindCallback reads it
        // later.
        userListener = listener;
        // Comma-separated list of permissions requested for the QQ account.
        String scope = "get_user_info,get_simple_userinfo,add_share,get_info,add_t,del_t,add_pic_t,get_repost_list,get_other_info,get_fanslist,get_idollist,"
                + "add_idol,del_idol,list_album,upload_pic,add_album,list_photo";
        tencentAuth.a(activity, scope, new QqAuthListener(this));
    }

    public void login(QqOauthResultListener listener, QqOauthCancelListener cancelListener) {
        // tokenListener is stored first, and the rest matches requestLogin.
        tokenListener = cancelListener;
        requestLogin(listener);
    }
}
