/*
 * Obtains access tokens from the OAuth endpoint in two ways: passwordLogin with username and
 * password, and connectLogin with a third-party platform token. Both post clientId, secretKey and
 * a grant_type from GrantType to the same URL, and an OauthBean reaches the callback.
 */
package com.renvozo.meipai.account.oauth;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.ApiParams;
import com.renvozo.meipai.api.BaseApi;

public class OauthAPI extends BaseApi {

    public OauthAPI(OauthBean entity) {
        super(entity);
    }

    /**
     * Maps each grant mode to the string sent as grant_type.
     */
    public enum GrantType {
        PASSWORD("password"),
        CONNECT("connect");

        private String value;

        private GrantType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * POST 账号密码获取token
     *
     * @param user 账号
     */
    public void passwordLogin(OauthUser user, ApiCallback<OauthBean> callback) {

        ApiParams params = new ApiParams();
        params.put("client_id", clientId);
        params.put("client_secret", secretKey);
        params.put("grant_type", GrantType.PASSWORD.getValue());
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());

        request("https://api.videoapp.example/oauth/access_token.json", params, "POST", callback);
    }

    /**
     * 第三方平台验证
     *
     * @param user 第三方平台信息
     */
    public void connectLogin(OauthUser user, ApiCallback<OauthBean> callback) {

        ApiParams params = new ApiParams();
        params.put("client_id", clientId);
        params.put("client_secret", secretKey);
        params.put("grant_type", GrantType.CONNECT.getValue());
        // user.getPlatform() must be set, or this line throws NullPointerException, and its value,
        // such as "weibo", is what gets sent.
        params.put("platform", user.getPlatform().getValue());
        params.put("external_token", user.getExternal_token());

        request("https://api.videoapp.example/oauth/access_token.json", params, "POST", callback);
    }
}
