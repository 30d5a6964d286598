/*
 * Sends a feedback POST whose content, contact, os and version fields are each filled from a
 * ProfileParams getter, plus the access token that request adds.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.ProfileParams;
import com.renvozo.meipai.bean.CommonBean;

public class FeedbackApi extends BaseApi {
    public FeedbackApi(OauthBean oauthBean) {
        super(oauthBean);
    }

    public void createFeedback(ProfileParams feedbackParams, ApiCallback<CommonBean> apiCallback) {
        ApiParams params = new ApiParams();
        params.put("content", feedbackParams.getNickname());
        params.put("contact", feedbackParams.getAvatarUrl());
        params.put("os", feedbackParams.getSignature());
        params.put("version", feedbackParams.getLocation());
        // Because the method is POST, the fields travel as a parameter map rather than in the
        // query string.
        request("https://api.meipai.com/feedbacks/create.json", params, "POST", apiCallback);
    }
}
