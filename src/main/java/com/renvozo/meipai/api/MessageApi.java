/*
 * Requests the message list with a GET, and the reply is parsed into MessageBean.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.MessageBean;

public class MessageApi extends BaseApi {
	public MessageApi(OauthBean oauthBean) {
		super(oauthBean);
	}

	public void getMessages(CommentParams2 commentParams2,
			ApiCallback<MessageBean> callBack) {
		ApiParams methodParams = new ApiParams();
		// 获取消息列表
		if (commentParams2.getCount() >= 0) {
			// count and page are each sent only when zero or greater, so a negative value leaves
			// the key out.
			methodParams.put("count", commentParams2.getCount());
		}
		if (commentParams2.getPage() >= 0) {
			methodParams.put("page", commentParams2.getPage());
		}
		String url = "https://api.app.example/messages.json";
		request(url, methodParams, "GET", callBack);
	}
}
