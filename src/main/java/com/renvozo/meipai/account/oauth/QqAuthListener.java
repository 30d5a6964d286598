/*
 * Receives the QQ authorization callbacks and routes them to the owning OauthbyQQ. A completed
 * authorization passes its JSON to handleToken. An error is turned into a message text and sent
 * through postMessage. A cancel is forwarded to the owner's tokenListener when one is set. Only an
 * owner of type BIND gets a token handed over, through bindToken.
 */
package com.renvozo.meipai.account.oauth;

import com.renvozo.meipai.bean.user.ExternalPlatformToken;
import com.renvozo.util.debug.Debug;

import org.json.JSONObject;

class QqAuthListener implements com.tencent.tauth.c {
    final OauthbyQQ qqOauth;

    QqAuthListener(OauthbyQQ oauthbyQQ) {
        this.qqOauth = oauthbyQQ;
    }

    /**
     * Null or empty JSON does nothing. optString yields "" for a missing key, so the expiry parse
     * below can fail; in that case setExpires_in is skipped and the token is still bound.
     */
    protected void handleToken(JSONObject jo) {
        if (jo != null && jo.length() > 0) {
            String token = jo.optString("access_token");
            String expires_in = jo.optString("expires_in");
            String uid = jo.optString("openid");
            Debug.log("oauth", "uids=" + uid + " expires_in=" + expires_in);
            if (this.qqOauth.type == OauthbyQQ.Type.LOGIN) {
                return;
            }
            if (this.qqOauth.type == OauthbyQQ.Type.BIND) {
                ExternalPlatformToken externalPlatformToken = new ExternalPlatformToken();
                externalPlatformToken.setPlatform("qq");
                externalPlatformToken.setExternal_token(token);
                try {
                    externalPlatformToken.setExpires_in(Integer.parseInt(expires_in));
                } catch (NumberFormatException e) {
                    Debug.printStackTrace(e);
                }
                this.qqOauth.bindToken(externalPlatformToken);
            }
        }
    }

    @Override
    public void onComplete(JSONObject jo) {
        handleToken(jo);
    }

    @Override
    public void onError(com.tencent.tauth.e err) {
        this.qqOauth.postMessage(err.b + " " + err.c);
    }

    @Override
    public void onCancel() {
        Debug.log("oauth", "oauth-onCancel");
        if (this.qqOauth.tokenListener != null) {
            this.qqOauth.tokenListener.onCancel();
        }
    }
}
