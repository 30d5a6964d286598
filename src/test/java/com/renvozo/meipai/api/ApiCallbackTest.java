/*
 * Feeds status and body pairs straight into a Reply's onProgress and checks which field gets
 * filled. An object body fills bean, an array body fills list, and an expired-token error fills
 * error and clears the stored token. An unreadable or empty body fills exception with the status.
 */
package com.renvozo.meipai.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;

/**
 * Replies handed to ApiCallback the way the HTTP client hands them: onProgress(status, body).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class ApiCallbackTest {

	@Test
	public void singleObjectReachesOnProgress() {
		// The empty braces make an anonymous subclass, so CommonBean stays in its generic
		// superclass type, where reflection can read it.
		Reply<CommonBean> callback = new Reply<CommonBean>() {};
		callback.onProgress(200, "{\"result\":true,\"is_allowed\":false}");
		assertTrue(callback.bean.isResult());
		assertNull(callback.list);
	}

	@Test
	public void arrayReachesOnSuccessList() {
		Reply<CommonBean> callback = new Reply<CommonBean>() {};
		callback.onProgress(200, "[{\"result\":true},{\"result\":false}]");
		assertEquals(2, callback.list.size());
		assertTrue(callback.list.get(0).isResult());
		assertNull(callback.bean);
	}

	@Test
	public void expiredAuthReplyLogsOut() {
		OauthBean oauth = new OauthBean();
		oauth.setAccess_token("token");
		// A token is stored first so the test can see the reply remove it.
		OauthPreferences.saveOauth(RuntimeEnvironment.getApplication(), oauth);

		Reply<CommonBean> callback = new Reply<CommonBean>() {};
		// Status 400 with error_code 10110 is the expired-token case.
		callback.onProgress(400, "{\"error\":\"expired_token\",\"error_code\":10110,\"request\":\"/users/show.json\"}");

		assertEquals(10110, callback.error.getError_code());
		// The message is the app's own text, not the server's "expired_token" string.
		assertEquals("授权已过期，请重新登录。", callback.error.getError());
		// Logging out leaves an empty access token rather than no stored record.
		assertEquals("", OauthPreferences.loadOauth(RuntimeEnvironment.getApplication()).getAccess_token());
	}

	@Test
	public void unreadableReplyReachesOnException() {
		Reply<CommonBean> callback = new Reply<CommonBean>() {};
		// An HTML body cannot be parsed, so the exception keeps the status and carries the app's
		// data-illegal text.
		callback.onProgress(502, "<html>Bad Gateway</html>");
		assertEquals(502, callback.exception.getStatusCode());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_data_illegal),
				callback.exception.getErrorType());
		assertNull(callback.bean);
	}

	@Test
	public void emptyReplyReachesOnException() {
		Reply<CommonBean> callback = new Reply<CommonBean>() {};
		// An empty body counts as an error even with status 200.
		callback.onProgress(200, "");
		assertEquals(200, callback.exception.getStatusCode());
		assertNull(callback.bean);
	}
}
