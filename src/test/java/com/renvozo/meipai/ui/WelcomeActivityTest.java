/*
 * Drives the launcher's welcome screen through login, registration, password reset and Weibo
 * sign-in as a user would, on a screen freshly built by openLogin under the Server rule. Accounts
 * that must already exist are made with ScreenTestSupport.signUp; the screen is then driven with
 * tap, type and tapDone, and replies to background requests are awaited with waitFor before
 * anything is read. A success is judged by enteredAs: the main screen was started, the welcome
 * screen is finishing and a valid token is saved. A failure is judged by a toast or dialog text,
 * no started screen and no saved token, and uidOnServer cross-checks a new account by logging in
 * to the server directly.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.fragment.CompleteUserInfoFragment;
import com.renvozo.meipai.ui.fragment.GuideFragment;
import com.renvozo.meipai.ui.fragment.LoginFragment;
import com.renvozo.meipai.ui.fragment.RegisterFragment;
import com.renvozo.meipai.ui.fragment.ShareAfterRegFragment;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.util.preference.PreferenceUtil;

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
	/**
	 * A JUnit rule, so it wraps every test here; its stub is read later to check sent mail and
	 * official-Weibo follows.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	/**
	 * Reassigned in the Weibo test when a second welcome screen is built, so every helper below
	 * acts on the screen built last.
	 */
	private WelcomeActivity activity;

	@Before
	public void openLogin() throws Exception {
		// setup takes the screen through create, start and resume, so its first view exists before
		// any tap.
		activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
		// Runs what the click posted to the main looper, such as a fragment change, so the next
		// findViewById sees the form it opened.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Sets the text directly; no key events are sent, so only text-change listeners see the edit.
	 */
	void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The action bar's Done item, shown once the form is filled. */
	void tapDone() {
		// Looked up in the action bar's view, not the activity's content, because the Done item
		// lives there.
		View done = activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_title);
		// Fails at once if the form isn't counted as filled, instead of clicking an item that is
		// hidden.
		assertEquals(View.VISIBLE, done.getVisibility());
		done.performClick();
	}

	/**
	 * Opens the register form, fills account, password and nickname, picks female and submits; the
	 * password is the one uidOnServer logs in with afterwards.
	 */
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
		// Polls until any screen was started; peek leaves it queued so the next line can take it
		// and check its class.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(OauthPreferences.isTokenValid(activity));
		// The uid saved on the device is returned so callers can compare it with the server's.
		return OauthPreferences.loadOauth(activity).getUid();
	}

	/** The account's uid, as the server's password login gives it. */
	static long uidOnServer(String account) throws Exception {
		// Same password as register and the Weibo test set, so the login succeeds only if the
		// server stored it.
		OauthUser user = new OauthUser();
		user.setUsername(account);
		user.setPassword("secret12");
		Reply<OauthBean> login = new Reply<OauthBean>() {};
		new OauthAPI(null).passwordLogin(user, login);
		// The uid comes from the server's own login reply, not from anything the device saved.
		return login.get().getUid();
	}

	/**
	 * Opens the login form, then fills and submits it; the request runs in the background and the
	 * caller waits for its outcome.
	 */
	void logIn(String account, String password) {
		tap(R.id.btn_login);
		type(R.id.et_loginbox_username, account);
		type(R.id.et_loginbox_password, password);
		tap(R.id.btn_login_login);
	}

	@Test
	public void logInWithAccountAndPassword() throws Exception {
		// Made straight on the server, so the screen only has to log in.
		OauthBean ann = signUp("ann@example.com", "安娜");
		logIn("ann@example.com", "secret12");
		assertEquals(ann.getUid(), enteredAs());
	}

	@Test
	public void aWrongPasswordIsToldAndNothingIsSaved() throws Exception {
		signUp("ann@example.com", "安娜");
		// One character off the password given at sign-up.
		logIn("ann@example.com", "secret13");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误，请重试。", ShadowToast.getTextOfLatestToast());
		// No screen started and no token stored: a failed login leaves the app logged out.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(OauthPreferences.isTokenValid(activity));
	}

	@Test
	public void registerCreatesTheAccountAndEntersTheApp() throws Exception {
		// A phone number as the account; the same value must come back from loadAccount.
		register("13800000000", "小猫咪咪");
		long uid = enteredAs();
		assertEquals("13800000000", OauthPreferences.loadAccount(activity));
		assertEquals(uid, uidOnServer("13800000000"));
	}

	@Test
	public void aTakenNicknameIsToldAndNoAccountIsMade() throws Exception {
		signUp("ann@example.com", "安娜贝尔");
		register("bob@example.com", "安娜贝尔");
		// The refusal arrives as a dialog, not a toast, so its message view is polled.
		waitFor(() -> "该昵称太受欢迎，已被人抢啦！".equals(latestDialogMessage()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(OauthPreferences.isTokenValid(activity));
	}

	/** The login form's 忘记密码？, then the way picked from its dialog: 0 e-mail, 1 SMS. */
	void forgotPassword(int way) {
		tap(R.id.btn_login);
		tap(R.id.btn_login_forget_password);
		Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
		// The choice dialog belongs to the login fragment, so it's found through that fragment's
		// child manager, not the activity's.
		AlertDialogFragment dialog = (AlertDialogFragment) login.getChildFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
		ListView ways = (ListView) dialog.getDialog().findViewById(R.id.lv_dialog_alert);
		// The row is built from the adapter at position way, and that position is passed as the id
		// too.
		ways.performItemClick(ways.getAdapter().getView(way, null, ways), way, way);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void passwordResetByEmailMailsTheAccount() throws Exception {
		signUp("ann@example.com", "安娜");
		forgotPassword(0);
		type(R.id.et_forget_pwd_by_email_input_email, "ann@example.com");
		tap(R.id.btn_forget_pwd_by_email_done);
		final String sent = activity.getString(R.string.forget_pwd_by_email_sendsuccess);
		waitFor(() -> sent.equals(latestDialogMessage()));
		// The first element of the first outbox entry is the recipient.
		assertEquals("ann@example.com", server.stub.outbox().get(0)[0]);
	}

	@Test
	public void passwordResetBySmsTextsTheNewPasswordToTheServersNumber() throws Exception {
		// No account is signed up: the SMS way only asks for a new password.
		forgotPassword(1);
		final TextView number = (TextView) activity.findViewById(R.id.et_forget_pwd_by_phone_send_to);
		// The number to text comes from the server, so the field is polled until it holds it.
		waitFor(() -> "10690000000001".equals(number.getText().toString()));
		type(R.id.et_forget_pwd_by_phone_edit_new_pwd, "secret13");
		tap(R.id.btn_forget_pwd_by_phone_send);
		// The app sends nothing itself; it starts a compose intent carrying the number and the new
		// password as sms_body.
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:10690000000001", sms.getDataString());
		assertEquals("secret13", sms.getStringExtra("sms_body"));
	}

	static String latestDialogMessage() {
		// The request's progress dialog may still be the latest one: it has no message view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog was shown or the latest has no message view, so callers comparing
		// with equals keep waiting.
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void weiboLoginCompletesTheAccountThenOffersToShareAndLaterEntersAtOnce() throws Exception {
		// The guide's follow box, left ticked.
		PreferenceUtil.putBoolean(GuideFragment.FOLLOW_WEIBO_KEY, true);
		// A first Weibo login opens the register form to complete the account instead of entering.
		tap(R.id.btn_reglog_sina_weibo_login);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(RegisterFragment.TAG) != null);
		// The form comes with the Weibo name as the nickname.
		assertTrue(((EditText) activity.findViewById(R.id.et_register_nickname)).getText().toString().startsWith("微博用户"));
		type(R.id.et_loginbox_username, "weibo@example.com");
		type(R.id.et_loginbox_password, "secret12");
		tap(R.id.rl_register_gender_male);
		tapDone();

		// After Done the share offer appears; tapping share goes on to the main screen.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ShareAfterRegFragment.CLASS_TAG) != null);
		tap(R.id.btn_share_after_reg_share);
		long uid = enteredAs();
		// The Weibo account can now log in with the password it was given.
		assertEquals(uid, uidOnServer("weibo@example.com"));
		// Checks the follow that the ticked box asked for, by the uid just entered.
		waitFor(() -> server.stub.followsOfficialWeibo(uid));

		// Logged out, the same Weibo account signs in again: straight to the main screen.
		OauthPreferences.clearOauth(activity);
		activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		tap(R.id.btn_reglog_sina_weibo_login);
		// No form this time: the same Weibo account enters at once.
		assertEquals(uid, enteredAs());
		// Lets requests still running after entry finish, so the token check sees their outcome.
		ScreenTestSupport.waitForRequests();
		assertTrue(OauthPreferences.isTokenValid(activity));
	}

	@Test
	public void backOnTheUnfinishedCompletionFormPromptsAndStays() throws Exception {
		// A first Weibo login of an account that has a username, as SinaLoginCallback hands it on.
		OauthBean first = new OauthBean();
		first.setInitial_login(true);
		first.oauthType = OauthBean.CompleteUserInfoType.MTUSER;
		// initial_login set with type MTUSER routes the result to the completion form instead of
		// the main screen.
		activity.postOauthResult(first);
		ShadowLooper.idleMainLooper();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back doesn't leave the form: it shows the complete-your-info message and the form stays
		// visible.
		assertEquals(activity.getString(R.string.complete_your_info), AlertDialogs.message(activity));
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CompleteUserInfoFragment.TAG).isVisible());
	}
}
