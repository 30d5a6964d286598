/*
 * Requests the notice list with a GET, parsed into NoticeBean. count and page from CommentParams2
 * are added only when zero or greater, so a negative value omits the key.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.NoticeBean;

public class NoticeApi extends BaseApi {
	public NoticeApi(OauthBean oauthBean) {
		super(oauthBean);
	}

	public void getNotices(CommentParams2 commentParams2,
			ApiCallback<NoticeBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// 获取通知列表
		if (commentParams2.getCount() >= 0) {
			methodParams.put("count", commentParams2.getCount());
		}
		if (commentParams2.getPage() >= 0) {
			methodParams.put("page", commentParams2.getPage());
		}
		String url = "https://api.app.example/notices.json";
		request(url, methodParams, "GET", callBack);
	}
}
