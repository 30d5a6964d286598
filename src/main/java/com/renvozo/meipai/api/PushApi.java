/*
 * Registers and unregisters a device token for push through two POST calls that differ only in
 * endpoint. Each call replies with a CommonBean.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.bean.CommonBean;

public class PushApi extends BaseApi {

    public PushApi(OauthBean oauthBean) {
        super(oauthBean);
    }

    public void registerDevice(String device_token, ApiCallback<CommonBean> callback) {
        ApiParams methodParams = new ApiParams();
        // The token goes through the String overload of put, so a null token is kept as a null
        // value rather than rejected.
        methodParams.put("device_token", device_token);
        String url = "https://api.app.example/push/register.json";
        request(url, methodParams, "POST", callback);
    }

    public void unregisterDevice(String device_token, ApiCallback<CommonBean> callback) {
        ApiParams methodParams = new ApiParams();
        methodParams.put("device_token", device_token);
        String url = "https://api.app.example/push/unregister.json";
        request(url, methodParams, "POST", callback);
    }
}
