/*
 * Searches users with a GET. The query string goes under q, and count and page from CommentParams2
 * follow only when zero or greater; replies parse into UserBean.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.bean.user.UserBean;

public class UserSearchApi extends BaseApi {
	public UserSearchApi(OauthBean oauthBean) {
		super(oauthBean);
	}

	public void searchUsers(String searchStr, CommentParams2 commentParams2,
			ApiCallback<UserBean> callBack) {
		// 根据昵称搜索用户
		ApiParams methodParams = new ApiParams();
		// A null or empty searchStr is still added, because the String put checks only the key.
		methodParams.put("q", searchStr);
		if (commentParams2.getCount() >= 0) {
			methodParams.put("count", commentParams2.getCount());
		}
		if (commentParams2.getPage() >= 0) {
			methodParams.put("page", commentParams2.getPage());
		}
		String url = "https://api.app.example/search/users.json";
		request(url, methodParams, "GET", callBack);
	}
}
