/*
 * Fetches the unread counts with a GET that carries no parameters, and the reply is parsed into
 * RemindBean.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.bean.push.RemindBean;

public class RemindApi extends BaseApi {
    public RemindApi(OauthBean oauthBean) {
        super(oauthBean);
    }

    public void getUnreadCount(ApiCallback<RemindBean> callBack) {
        ApiParams methodParams = new ApiParams();
        // 获取未读消息
        String url = "https://api.app.example/remind/unread_count.json";
        request(url, methodParams, "GET", callBack);
    }
}
