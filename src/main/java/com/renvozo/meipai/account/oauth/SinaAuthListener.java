/*
 * Receives Sina Weibo authorization callbacks for an OauthbySinaWeibo owner. On success it builds
 * a new a_2 from the token and expiry and stores it in the static OauthbySinaWeibo.sinaAuth. If
 * that object's a() check passes, the owner's type decides the next step: LOGIN logs in with the
 * token and BIND binds it. If the check fails, a failure text is posted. Errors also become posted
 * message texts, and a cancel is forwarded to bindListener when one is set.
 */
package com.renvozo.meipai.account.oauth;

import android.os.Bundle;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.ExternalPlatformToken;
import com.renvozo.util.debug.Debug;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.a_2;

class SinaAuthListener implements com.weibo.sdk.android.d {
    final OauthbySinaWeibo sinaOauth;

    SinaAuthListener(OauthbySinaWeibo oauthbySinaWeibo) {
        this.sinaOauth = oauthbySinaWeibo;
    }

    @Override
    public void a(Bundle values) {
        // Bundle.getString returns null for a missing key. A null expires_in makes parseInt throw;
        // the exception is caught, so binding goes on without an expiry.
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        Debug.log("oauth", "uids=" + values.getString("uid") + " name=" + values.getString("userName"));
        // The static field is replaced on every successful authorization, so it holds the latest
        // token for every owner.
        OauthbySinaWeibo.sinaAuth = new a_2(token, expires_in);
        if (OauthbySinaWeibo.sinaAuth.a()) {
            if (this.sinaOauth.type == OauthbySinaWeibo.Type.LOGIN) {
                this.sinaOauth.connectWithToken(token);
            } else if (this.sinaOauth.type == OauthbySinaWeibo.Type.BIND) {
                ExternalPlatformToken externalPlatformToken = new ExternalPlatformToken();
                externalPlatformToken.setPlatform("weibo");
                externalPlatformToken.setExternal_token(token);
                try {
                    externalPlatformToken.setExpires_in(Integer.parseInt(expires_in));
                } catch (NumberFormatException e) {
                    Debug.printStackTrace(e);
                }
                this.sinaOauth.bindToken(externalPlatformToken);
            }
        } else {
            this.sinaOauth.postMessage(MeiPaiApplication.getInstance().getString(R.string.oauth_sina_fail));
        }
    }

    @Override
    public void a(WeiboDialogError err) {
        this.sinaOauth.postMessage(err.getMessage());
    }

    @Override
    public void a(WeiboException err) {
        this.sinaOauth.postMessage(MeiPaiApplication.getInstance().getString(R.string.oauth_sina_fail) + " " + err.getMessage());
    }

    @Override
    public void a() {
        Debug.log("oauth", "oauth-onCancel");
        if (this.sinaOauth.bindListener != null) {
            this.sinaOauth.bindListener.onCancel();
        }
    }
}
