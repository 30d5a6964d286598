/*
 * Drives SettingsActivity under Robolectric, opened on the fragment whose tag is passed as
 * init_fragmentTag, with one account signed up and logged in before each test. Each test taps
 * widgets and then checks where the effect lands: on the server through UserAPI or the server
 * rule's stub, in the SetState singleton, in toasts and dialogs, or in intents the activity
 * started. Server answers are read through Reply objects, and background work is awaited with
 * waitFor polls. After each test the CameraHolder singleton is emptied by reflection, because
 * opening camera calibration creates it.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvozo.camera.CameraAdjustActivity;
import com.renvozo.camera.base.CameraHolder;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.PushApi;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.user.PrivacyBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.AlertDialogs;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.SettingsActivity;
import com.renvozo.meipai.ui.WelcomeActivity;
import com.renvozo.meipai.util.StorageUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen as the me tab opens it (init_fragmentTag), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class SettingsActivityTest {
	/**
	 * A new server for each test; its stub lets tests add app versions and read the device tokens
	 * it stores.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	/**
	 * The account made in signIn; serverPrivacy and the direct API calls act as this user.
	 */
	private OauthBean ann;

	@Before
	public void signIn() throws Exception {
		ann = signUp("ann@example.com", "安娜");
		logIn(ann);
	}

	@After
	public void forgetCamera() throws Exception {
		// The calibration entry made CameraHolder with this test's (no) cameras: let the next test make its own.
		Field camera = CameraHolder.class.getDeclaredField("sInstance");
		// getDeclaredField finds the field whatever its access, and setAccessible lets the
		// reflective write below reach it.
		camera.setAccessible(true);
		// The receiver is null because sInstance is a static field.
		camera.set(null, null);
	}

	static ActivityController<SettingsActivity> open(String tag) {
		Intent intent = new Intent(MeiPaiApplication.getInstance(), SettingsActivity.class);
		intent.putExtra("init_fragmentTag", tag);
		// setup() takes the activity through create, start, resume and visible; the controller is
		// returned so a test can pause it later.
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
	}

	PrivacyBean serverPrivacy() throws Exception {
		// The empty braces make an anonymous subclass, so the PrivacyBean type argument is kept in
		// its class at runtime.
		Reply<PrivacyBean> privacy = new Reply<PrivacyBean>() {};
		new UserAPI(ann).getPrivacy(privacy);
		// get blocks until the reply arrives, so each call made inside a waitFor poll is a fresh
		// request to the server.
		return privacy.get();
	}

	@Test
	public void privacyChoicesReachTheServerAndShowingWeiboBindsItFirst() throws Exception {
		// The user's record, as the me tab keeps it, and a choice made on another phone.
		Reply<UserBean> me = new Reply<UserBean>() {};
		new UserAPI(ann).showCurrentUser(me);
		// The server's user row is stored locally, where the settings screen reads it.
		UserDbHelper.getInstance().updateOrInsertUser(me.get());
		Reply<CommonBean> earlier = new Reply<CommonBean>() {};
		// Only the comment choice is set, to friends, before the screen opens, so the wait below
		// shows the page loaded it from the server.
		new UserAPI(ann).updatePrivacy(new PrivacyBean(null, "friends", null), earlier);
		earlier.get();
		ActivityController<SettingsActivity> controller = open(PrivacySettingsFragment.TAG);
		SettingsActivity activity = controller.get();
		final PrivacySettingsFragment page = (PrivacySettingsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(PrivacySettingsFragment.TAG);
		waitFor(() -> "friends".equals(page.privacy.getPrivate_comment()));

		activity.findViewById(R.id.imgbtn_inavailable2all).performClick();
		// These two taps are what the checks at the end expect as geo_visibility close and
		// private_comment all.
		activity.findViewById(R.id.imgbtn_privacy_all).performClick();
		// Weibo is not bound yet: ticking binds it through the sign-in stand-in, then ticks again.
		final CheckBox weibo = (CheckBox) activity.findViewById(R.id.cbox_openweibo);
		weibo.performClick();
		waitFor(() -> weibo.isChecked());
		assertEquals(activity.getString(R.string.bind_success), AlertDialogs.message(activity));
		// The server is checked only after the pause; the geo value is polled, and the other two
		// are read once it has arrived.
		controller.pause();

		waitFor(() -> "close".equals(serverPrivacy().getGeo_visibility()));
		assertEquals("all", serverPrivacy().getPrivate_comment());
		assertEquals("all", serverPrivacy().getWeibo_visibility());
	}

	@Test
	public void moreSettingsAreKeptFeedbackIsSentAndAboutFindsTheNewVersion() throws Exception {
		ActivityController<SettingsActivity> more = open(MoreSettingsFragment.TAG);
		SettingsActivity moreScreen = more.get();
		moreScreen.findViewById(R.id.imgbtn_range).performClick();
		moreScreen.findViewById(R.id.cbox_noticemsg).performClick();
		// Unticking new-message alerts hides the notice sound row.
		assertEquals(View.GONE, moreScreen.findViewById(R.id.rl_notice_voice).getVisibility());
		moreScreen.findViewById(R.id.rl_settings_more_camera_calibration).performClick();
		assertEquals(CameraAdjustActivity.class.getName(), shadowOf(moreScreen).getNextStartedActivity().getComponent()
				.getClassName());
		more.pause();
		// The choices are read back from SetState after the pause.
		assertEquals(SetState.PicQuality.RANGE, SetState.getInstance().getPicQuality());
		assertFalse(SetState.getInstance().isNewMsgAlert());

		// Feedback from the settings list: typed, sent from the title bar, thanked for.
		final SettingsActivity activity = open(SettingsFragment.TAG).get();
		activity.findViewById(R.id.rll_settings_feedback).performClick();
		// Idling the main looper commits the feedback page before its text field is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.edt_feedback_content)).setText("拍照时会闪退");
		activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_title).performClick();
		waitFor(() -> activity.getString(R.string.has_send).equals(ShadowToast.getTextOfLatestToast()));
		// The static pending feedback text is cleared once sending succeeds.
		assertNull(FeedbackFragment.pendingContent);
		// The page closes 200 ms after sending.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

		// About checks for a version at once: none newer. Then the server has one.
		activity.findViewById(R.id.rll_settings_about).performClick();
		waitFor(() -> activity.getString(R.string.meipai_newst_version).equals(AlertDialogs.message(activity)));
		AlertDialogs.tap(activity, R.id.btn_neutral);
		// From here the server offers version 2, so the next check finds it and shows its notes.
		server.stub.addVersion("2", "新版本", "修复问题");
		activity.findViewById(R.id.btn_check_update).performClick();
		waitFor(() -> "修复问题".equals(AlertDialogs.message(activity)));
		assertTrue(MainActivity.createFetcher());
		AlertDialogs.tap(activity, R.id.btn_positive);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The positive answer opens the apk link under the server's base URL with ACTION_VIEW.
		assertEquals(server.stub.baseUrl() + "/files/app-2.apk", download.getDataString());
	}

	@Test
	public void cacheIsClearedAndLogoutReturnsToTheLogin() throws Exception {
		// In a folder of the cache (the one unsent photos wait in): the cache goes whole.
		File cached = new File(StorageUtil.getReleaseDir(), "old.jpg");
		cached.createNewFile();
		// The token is saved locally and registered on the server, so the last wait can show that
		// logout removed it there.
		OauthPreferences.saveDeviceToken(MeiPaiApplication.getInstance(), "cid-7");
		Reply<CommonBean> registered = new Reply<CommonBean>() {};
		new PushApi(ann).registerDevice("cid-7", registered);
		registered.get();
		SettingsActivity activity = open(SettingsFragment.TAG).get();

		final Button clear = (Button) activity.findViewById(R.id.btn_clear_cache);
		clear.performClick();
		// Clearing counts as done when the button is enabled again.
		waitFor(() -> clear.isEnabled());
		assertFalse(cached.exists());
		assertEquals(activity.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btn_logout).performClick();
		AlertDialogs.tap(activity, R.id.btn_positive);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Logout finishes the activity with RESULT_OK and EXTRA_LOGOUT set to true, and leaves the
		// local token invalid.
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(WelcomeActivity.EXTRA_LOGOUT, false));
		assertFalse(OauthPreferences.isTokenValid(activity));
		waitFor(() -> server.stub.deviceToken(ann.getUid()) == null);
	}
}
