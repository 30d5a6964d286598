package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.fragment.RegisterFragment;
import com.renvozo.meipai.ui.fragment.ShareAfterRegFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Login and registration as the launcher opens them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class WelcomeActivityTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	private WelcomeActivity activity;

	@Before
	public void openLogin() throws Exception {
		activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The action bar's Done item, shown once the form is filled. */
	void tapDone() {
		View done = activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_title);
		assertEquals(View.VISIBLE, done.getVisibility());
		done.performClick();
	}

	void register(String account, String nickname) {
		tap(R.id.btn_reglog_register);
		type(R.id.et_loginbox_username, account);
		type(R.id.et_loginbox_password, "secret12");
		type(R.id.et_register_nickname, nickname);
		tap(R.id.rl_register_gender_female);
		tapDone();
	}

	/** Waits until the main screen is started, then checks the token it was given. */
	long enteredAs() throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(OauthPreferences.isTokenValid(activity));
		return OauthPreferences.loadOauth(activity).getUid();
	}

	/** The account's uid, as the server's password login gives it. */
	static long uidOnServer(String account) throws Exception {
		OauthUser user = new OauthUser();
		user.setUsername(account);
		user.setPassword("secret12");
		Reply<OauthBean> login = new Reply<OauthBean>() {};
		new OauthAPI(null).passwordLogin(user, login);
		return login.get().getUid();
	}

	void logIn(String account, String password) {
		tap(R.id.btn_login);
		type(R.id.et_loginbox_username, account);
		type(R.id.et_loginbox_password, password);
		tap(R.id.btn_login_login);
	}

	@Test
	public void logInWithAccountAndPassword() throws Exception {
		OauthBean ann = signUp("ann@example.com", "安娜");
		logIn("ann@example.com", "secret12");
		assertEquals(ann.getUid(), enteredAs());
	}

	@Test
	public void aWrongPasswordIsToldAndNothingIsSaved() throws Exception {
		signUp("ann@example.com", "安娜");
		logIn("ann@example.com", "secret13");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误，请重试。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(OauthPreferences.isTokenValid(activity));
	}

	@Test
	public void registerCreatesTheAccountAndEntersTheApp() throws Exception {
		register("13800000000", "小猫咪咪");
		long uid = enteredAs();
		assertEquals("13800000000", OauthPreferences.loadAccount(activity));
		assertEquals(uid, uidOnServer("13800000000"));
	}

	@Test
	public void aTakenNicknameIsToldAndNoAccountIsMade() throws Exception {
		signUp("ann@example.com", "安娜贝尔");
		register("bob@example.com", "安娜贝尔");
		waitFor(() -> "该昵称太受欢迎，已被人抢啦！".equals(latestDialogMessage()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(OauthPreferences.isTokenValid(activity));
	}

	static String latestDialogMessage() {
		// The request's progress dialog may still be the latest one: it has no message view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void weiboLoginCompletesTheAccountThenOffersToShare() throws Exception {
		tap(R.id.btn_reglog_sina_weibo_login);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(RegisterFragment.TAG) != null);
		// The form comes with the Weibo name as the nickname.
		assertTrue(((EditText) activity.findViewById(R.id.et_register_nickname)).getText().toString().startsWith("微博用户"));
		type(R.id.et_loginbox_username, "weibo@example.com");
		type(R.id.et_loginbox_password, "secret12");
		tap(R.id.rl_register_gender_male);
		tapDone();

		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ShareAfterRegFragment.CLASS_TAG) != null);
		tap(R.id.btn_share_after_reg_share);
		long uid = enteredAs();
		// The Weibo account can now log in with the password it was given.
		assertEquals(uid, uidOnServer("weibo@example.com"));
	}
}
