/*
 * Likes or unlikes an item by POSTing its id to the create or destroy endpoint, with the access
 * token added by request. The server reply reaches the caller's callback as a CommonBean.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.bean.CommonBean;

public class LikeApi extends BaseApi {
    public LikeApi(OauthBean oauthBean) {
        super(oauthBean);
    }

    public void likeComment(long mediaId, ApiCallback<CommonBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", mediaId);
        request("https://api.meipai.com/likes/create.json", params, "POST", apiCallback);
    }

    public void unlikeComment(long mediaId, ApiCallback<CommonBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", mediaId);
        request("https://api.meipai.com/likes/destroy.json", params, "POST", apiCallback);
    }
}
