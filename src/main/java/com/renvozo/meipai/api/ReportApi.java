/*
 * Reports content as spam with a POST carrying the target id and the getValue() results of the
 * params' type and reason.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.ReportRequestParams;
import com.renvozo.meipai.bean.CommonBean;

public class ReportApi extends BaseApi {
	public ReportApi(OauthBean oauthBean) {
		super(oauthBean);
	}

	public void reportSpam(ReportRequestParams params,
			ApiCallback<CommonBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// 举报
		methodParams.put("id", params.getId());
		// getType() and getReason() must be non-null, since getValue() is called on each.
		methodParams.put("type", params.getType().getValue());
		methodParams.put("reason", params.getReason().getValue());

		String url = "https://api.app.example/report_spam.json";
		request(url, methodParams, "POST", callBack);
	}

}
