package com.renvozo.meipai.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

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
import com.renvozo.meipai.bean.ErrorBean;

/**
 * Replies handed to ApiCallback the way the HTTP client hands them: onProgress(status, body).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class ApiCallbackTest {

	/** Records which handler the parser called and with what. */
	static class Recorder extends ApiCallback<CommonBean> {
		CommonBean bean;
		ArrayList<CommonBean> list;
		ErrorBean error;
		APIException exception;

		@Override
		public void onProgress(int statusCode, CommonBean response) {
			bean = response;
		}

		@Override
		public void onSuccessList(int statusCode, ArrayList<CommonBean> response) {
			list = response;
		}

		@Override
		public void onException(APIException apiException) {
			exception = apiException;
		}

		@Override
		public void onError(ErrorBean errorBean) {
			error = errorBean;
		}
	}

	@Test
	public void singleObjectReachesOnProgress() {
		Recorder callback = new Recorder();
		callback.onProgress(200, "{\"result\":true,\"is_allowed\":false}");
		assertTrue(callback.bean.isResult());
		assertNull(callback.list);
	}

	@Test
	public void arrayReachesOnSuccessList() {
		Recorder callback = new Recorder();
		callback.onProgress(200, "[{\"result\":true},{\"result\":false}]");
		assertEquals(2, callback.list.size());
		assertTrue(callback.list.get(0).isResult());
		assertNull(callback.bean);
	}

	@Test
	public void expiredAuthReplyLogsOut() {
		OauthBean oauth = new OauthBean();
		oauth.setAccess_token("token");
		OauthPreferences.saveOauth(RuntimeEnvironment.getApplication(), oauth);

		Recorder callback = new Recorder();
		callback.onProgress(400, "{\"error\":\"expired_token\",\"error_code\":10110,\"request\":\"/users/show.json\"}");

		assertEquals(10110, callback.error.getError_code());
		assertEquals("授权已过期，请重新登录。", callback.error.getError());
		assertEquals("", OauthPreferences.loadOauth(RuntimeEnvironment.getApplication()).getAccess_token());
	}

	@Test
	public void unreadableReplyReachesOnException() {
		Recorder callback = new Recorder();
		callback.onProgress(502, "<html>Bad Gateway</html>");
		assertEquals(502, callback.exception.getStatusCode());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_data_illegal),
				callback.exception.getErrorType());
		assertNull(callback.bean);
	}
}
