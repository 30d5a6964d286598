package com.renvozo.meipai.api;

import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.params.CommentParams2;
import com.renvozo.meipai.api.params.TimedParams;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;

/**
 * The app's Api classes against the stand-in server, which ConfigForTest.xml's api_server points
 * every request at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class ServerApiTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	static OauthUser user(String username, String password, String nickname) {
		OauthUser user = new OauthUser();
		user.setUsername(username);
		user.setPassword(password);
		user.setScreen_name(nickname);
		user.setGender("f");
		return user;
	}

	@Test
	public void registeredUserLogsInWithPassword() throws Exception {
		OauthBean registered = signUp("ann@example.com", "安娜");
		Reply<OauthBean> login = new Reply<OauthBean>() {};
		new OauthAPI(null).passwordLogin(user("ann@example.com", "secret12", null), login);

		assertEquals(registered.getUid(), login.get().getUid());
		assertTrue(login.get().getAccess_token().length() > 0);
	}

	@Test
	public void wrongPasswordGivesTheAppsMessage() throws Exception {
		signUp("ann@example.com", "安娜");
		Reply<OauthBean> login = new Reply<OauthBean>() {};
		new OauthAPI(null).passwordLogin(user("ann@example.com", "wrong123", null), login);

		ErrorBean error = login.await().error;
		assertEquals(20901, error.getError_code());
		assertEquals("用户名或密码错误，请重试。", error.getError());
	}

	@Test
	public void followerSeesThePhotoInFriendsTimeline() throws Exception {
		OauthBean a = signUp("ann@example.com", "安娜");
		OauthBean b = signUp("13800000000", "小白");
		PhotoBean photo = ScreenTestSupport.postPhoto(a, "晴天");
		assertEquals(32, photo.getWidth());

		Reply<UserBean> follow = new Reply<UserBean>() {};
		new FriendshipApi(b).followUser(a.getUid(), follow);
		assertTrue(follow.get().isFollowing());

		Reply<PhotoBean> timeline = new Reply<PhotoBean>() {};
		new PhotoApi(b).getFriendsTimeline(new CommentParams2(1, 20), timeline);
		ArrayList<PhotoBean> photos = timeline.await().list;
		assertEquals(1, photos.size());
		assertEquals(photo.getId(), photos.get(0).getId());
		assertEquals("晴天", photos.get(0).getCaption());
		assertEquals(a.getUid(), photos.get(0).getUser().getId());
	}

	@Test
	public void commentIsListedUnderThePhoto() throws Exception {
		OauthBean a = signUp("ann@example.com", "安娜");
		OauthBean b = signUp("13800000000", "小白");
		PhotoBean photo = ScreenTestSupport.postPhoto(a, "晴天");

		// As CommentFragment fills it: text and photo id, count 0 for a comment that is no whisper.
		TimedParams params = new TimedParams("好看", photo.getId());
		params.setCount(0);
		Reply<CommentBean> sent = new Reply<CommentBean>() {};
		new CommentApi(b).createComment(params, sent);
		assertNotNull(sent.get());

		CommentParams2 page = new CommentParams2();
		page.setPhotoId(photo.getId());
		page.setPage(1);
		Reply<CommentBean> comments = new Reply<CommentBean>() {};
		new CommentApi(a).showComments(page, comments);
		ArrayList<CommentBean> list = comments.await().list;
		assertEquals(1, list.size());
		assertEquals("好看", list.get(0).getContent());
		assertEquals(b.getUid(), list.get(0).getUser().getId());
	}
}
