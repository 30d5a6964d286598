package com.renvozo.meipai.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.TestServerConfig;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.api.params.QiniuUploadParams;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.api.params.TimedParams;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.PhotoUploadToken;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.stubserver.StubServer;

/**
 * The app's Api classes against the stand-in server, which ConfigForTest.xml's api_server points
 * every request at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class ServerApiTest {
	private StubServer server;

	/** One answer of the server as the app's callback gets it, on the client's executor thread. */
	static class Answer<T extends BaseBean> extends ApiCallback<T> {
		final CountDownLatch done = new CountDownLatch(1);
		T bean;
		ArrayList<T> list;
		ErrorBean error;
		APIException exception;

		@Override
		public void onProgress(int statusCode, T response) {
			bean = response;
			done.countDown();
		}

		@Override
		public void onSuccessList(int statusCode, ArrayList<T> response) {
			list = response;
			done.countDown();
		}

		@Override
		public void onException(APIException apiException) {
			exception = apiException;
			done.countDown();
		}

		@Override
		public void onError(ErrorBean errorBean) {
			error = errorBean;
			done.countDown();
		}

		Answer<T> await() throws InterruptedException {
			assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
			assertNull(exception == null ? null : exception.getErrorType(), exception);
			return this;
		}

		T bean() throws InterruptedException {
			await();
			assertNull(error == null ? null : error.getError(), error);
			return bean;
		}
	}

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		TestServerConfig.useApiServer(server.baseUrl());
	}

	@After
	public void stopServer() throws Exception {
		TestServerConfig.useApiServer("");
		server.stop();
	}

	static OauthUser user(String username, String password, String nickname) {
		OauthUser user = new OauthUser();
		user.setUsername(username);
		user.setPassword(password);
		user.setScreen_name(nickname);
		user.setGender("f");
		return user;
	}

	static OauthBean register(String username, String nickname) throws Exception {
		Answer<OauthBean> created = new Answer<OauthBean>() {};
		new UserAPI(null).createUser(user(username, "secret12", nickname), created);
		return created.bean();
	}

	/** The upload as UploadPhotoService runs it: token, Qiniu upload, then photos/create. */
	static PhotoBean postPhoto(OauthBean oauth, String caption) throws Exception {
		PhotoApi api = new PhotoApi(oauth);
		Answer<PhotoUploadToken> token = new Answer<PhotoUploadToken>() {};
		api.getUploadToken(token);
		File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		Answer<PhotoBean> uploaded = new Answer<PhotoBean>() {};
		api.uploadToQiniu(new QiniuUploadParams(token.bean(), jpeg), uploaded);
		SearchParams params = new SearchParams();
		params.setKeyword(uploaded.bean().getOriginal_pic());
		params.setProvince(caption);
		Answer<PhotoBean> created = new Answer<PhotoBean>() {};
		api.createPhoto(params, created);
		return created.bean();
	}

	@Test
	public void registeredUserLogsInWithPassword() throws Exception {
		OauthBean registered = register("ann@example.com", "安娜");
		Answer<OauthBean> login = new Answer<OauthBean>() {};
		new OauthAPI(null).passwordLogin(user("ann@example.com", "secret12", null), login);

		assertEquals(registered.getUid(), login.bean().getUid());
		assertTrue(login.bean.getAccess_token().length() > 0);
	}

	@Test
	public void wrongPasswordGivesTheAppsMessage() throws Exception {
		register("ann@example.com", "安娜");
		Answer<OauthBean> login = new Answer<OauthBean>() {};
		new OauthAPI(null).passwordLogin(user("ann@example.com", "wrong123", null), login);

		ErrorBean error = login.await().error;
		assertEquals(20901, error.getError_code());
		assertEquals("用户名或密码错误，请重试。", error.getError());
	}

	@Test
	public void followerSeesThePhotoInFriendsTimeline() throws Exception {
		OauthBean a = register("ann@example.com", "安娜");
		OauthBean b = register("13800000000", "小白");
		PhotoBean photo = postPhoto(a, "晴天");
		assertEquals(32, photo.getWidth());

		Answer<UserBean> follow = new Answer<UserBean>() {};
		new FriendshipApi(b).followUser(a.getUid(), follow);
		assertTrue(follow.bean().isFollowing());

		Answer<PhotoBean> timeline = new Answer<PhotoBean>() {};
		new PhotoApi(b).getFriendsTimeline(new CommentParams2(1, 20), timeline);
		ArrayList<PhotoBean> photos = timeline.await().list;
		assertEquals(1, photos.size());
		assertEquals(photo.getId(), photos.get(0).getId());
		assertEquals("晴天", photos.get(0).getCaption());
		assertEquals(a.getUid(), photos.get(0).getUser().getId());
	}

	@Test
	public void commentIsListedUnderThePhoto() throws Exception {
		OauthBean a = register("ann@example.com", "安娜");
		OauthBean b = register("13800000000", "小白");
		PhotoBean photo = postPhoto(a, "晴天");

		// As CommentFragment fills it: text and photo id, count 0 for a comment that is no whisper.
		TimedParams params = new TimedParams("好看", photo.getId());
		params.setCount(0);
		Answer<CommentBean> sent = new Answer<CommentBean>() {};
		new CommentApi(b).createComment(params, sent);
		assertNotNull(sent.bean());

		CommentParams2 page = new CommentParams2();
		page.setPhotoId(photo.getId());
		page.setPage(1);
		Answer<CommentBean> comments = new Answer<CommentBean>() {};
		new CommentApi(a).showComments(page, comments);
		ArrayList<CommentBean> list = comments.await().list;
		assertEquals(1, list.size());
		assertEquals("好看", list.get(0).getContent());
		assertEquals(b.getUid(), list.get(0).getUser().getId());
	}
}
