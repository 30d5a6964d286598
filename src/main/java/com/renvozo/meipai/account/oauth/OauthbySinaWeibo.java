/*
 * Runs Weibo sign-in and binding for one FragmentActivity. The constructor only stores the
 * activity and mode, and requestLogin builds ssoHandler and ssoAuth and gives ssoAuth a
 * SinaAuthListener, after which the activity must forward onActivityResult. connectWithToken logs
 * in with a Weibo token through OauthAPI, and bindToken attaches one to the saved account through
 * UserAPI, with SinaLoginCallback or SinaBindCallback taking the reply. syncUserInfo may follow
 * the official Weibo account, and postMessage sends text to handler.
 */
package com.renvozo.meipai.account.oauth;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.meipai.bean.user.ExternalPlatformToken;
import com.renvozo.meipai.ui.fragment.GuideFragment;
import com.mt.mtxx.image.JNI;
import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.b_2;

public class OauthbySinaWeibo {

    public static enum Type {
        LOGIN, BIND
    }

    public static String TAG = "OauthbySinaWeibo";
    public String encodedValue = "10100011110101100111111101010001101100111000011110110101110111001001110011010110110011110011101011110100010000110110010100011011";

    SinaOauthResultListener loginListener;
    SinaOauthCancelListener bindListener;
    Type type;
    public static a_2 sinaAuth;
    private b_2 ssoHandler;
    private com.weibo.sdk.android.a.a ssoAuth;

    Handler handler = new SinaToastHandler(this);

    private FragmentActivity activity;

    public OauthbySinaWeibo(FragmentActivity activity, Type type) {
        this.activity = activity;
        this.type = type;

    }

    final void syncUserInfo() {
        // Uses the stored account, read through the application context, for callers without a
        // fresh token.
        syncUserInfo(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
    }

    /**
     * Follows the official Weibo as the user the token of oauth names: a login passes the token it
     * has just received, which is kept only later.
     */
    final void syncUserInfo(OauthBean oauth) {
        // Off by default: nothing is followed unless the FOLLOW_WEIBO_KEY preference is true.
        boolean needSync = com.renvozo.util.preference.PreferenceUtil
                .getBoolean(GuideFragment.FOLLOW_WEIBO_KEY, false);
        if (!needSync)
            return;

        new CommonApi(oauth).followOfficialWeiboSilently();

    }

    void bindToken(ExternalPlatformToken token) {
        UserAPI user = new UserAPI(OauthPreferences.loadOauth(activity));
        user.connectPlatform(token,
                new SinaBindCallback(this, activity.getSupportFragmentManager()));
    }

    void connectWithToken(String token) {

        // No OauthBean exists yet, since this request is what obtains the token, so OauthAPI is
        // built with null.
        OauthAPI oauth = new OauthAPI(null);
        OauthUser user = new OauthUser();
        user.setPlatform(OauthUser.Platform.SINAWEIBO);
        user.setExternal_token(token);
        oauth.connectLogin(user, new SinaLoginCallback(this, activity.getSupportFragmentManager()));
    }

    final void postMessage(String message) {
        final Message msg = new Message();
        msg.obj = message;
        handler.sendMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ssoAuth is null until requestLogin runs, so results that arrive earlier are ignored.
        if (ssoAuth != null) {
            ssoAuth.a(requestCode, resultCode, data);
        }
    }

    public void requestLogin(SinaOauthResultListener listener) {
        loginListener = listener;
        JNI jni = com.mt.jni.JniManager.getJni();
        // Without a JNI instance encodedValue goes to b_2.a unchanged.
        if (jni != null) {
            encodedValue = jni.ToolMtEncode(encodedValue, false);
        }
        ssoHandler = b_2.a(encodedValue, "http://api.videoapp.example/connect/weibo.json");
        ssoAuth = new com.weibo.sdk.android.a.a(activity, ssoHandler);
        ssoAuth.a(new SinaAuthListener(this));

    }

    public void login(SinaOauthResultListener listener, SinaOauthCancelListener cancelListener) {
        // bindListener takes the cancel listener before requestLogin stores the result listener.
        bindListener = cancelListener;
        requestLogin(listener);
    }
}
