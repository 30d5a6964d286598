/*
 * Wraps the common endpoints: banners, interests, version checks, sharing and the official Weibo
 * account. Every call goes through request with the access token, except getVersions. getVersions
 * uses requestWithoutToken and sends the client id and the app's version code instead.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.BannerRequestParams;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.meipai.bean.nearby.NearbyBannerBean;
import com.renvozo.meipai.bean.user.InterestCategoryBean;
import com.renvozo.util.app.AppUtils;

public class CommonApi extends BaseApi {

    public CommonApi(OauthBean oauthBean) {
        super(oauthBean);
    }

    // Sends the follow request and ignores its result
    public void followOfficialWeiboSilently() {
        followOfficialWeibo(new IgnoreCallback(this));
    }

    public void closeBannerPermanently(int id, ApiCallback<CommonBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("id", id);
        request("https://api.meipai.com/common/close_banner_permanently.json", params, "POST", apiCallback);
    }

    public void getInterests(ApiCallback<InterestCategoryBean> apiCallback) {
        // A fresh empty ApiParams is passed, rather than null, so request still has a map to add
        // the access token to.
        request("https://api.meipai.com/common/get_interests.json", new ApiParams(), "GET", apiCallback);
    }

    public void getBanners(BannerRequestParams params, ApiCallback<NearbyBannerBean> apiCallback) {
        ApiParams apiParams = new ApiParams();
        apiParams.put("feature", params.getFeatureValue());
        apiParams.put("version", params.getDeviceId());
        request("https://api.meipai.com/common/banners.json", apiParams, "GET", apiCallback);
    }

    public void shareToMeipai(boolean followOfficialWeibo, ApiCallback<CommonBean> apiCallback) {
        // The flag becomes 1 for true and 0 for false under following_official_weibo.
        int i = 1;
        ApiParams params = new ApiParams();
        String str = "following_official_weibo";
        if (!followOfficialWeibo) {
            i = 0;
        }
        params.put(str, i);
        request("https://api.meipai.com/common/share_meipai.json", params, "POST", apiCallback);
    }

    public void getVersions(ApiCallback<VersionBean> apiCallback) {
        ApiParams params = new ApiParams();
        // The version code is sent as a string; clientId is the static value prepared in BaseApi.
        params.put("version", String.valueOf(AppUtils.getVersionCode()));
        params.put("client_id", clientId);
        requestWithoutToken("https://api.meipai.com/common/versions.json", params, "GET", apiCallback);
    }

    public void followOfficialWeibo(ApiCallback<CommonBean> apiCallback) {
        // The empty params again let the token be attached, and this endpoint is called with GET.
        ApiParams params = new ApiParams();
        request("https://api.meipai.com/common/follow_official_meipai_weibo.json", params, "GET", apiCallback);
    }
}
