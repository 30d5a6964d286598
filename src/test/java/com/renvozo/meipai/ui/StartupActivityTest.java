/*
 * Builds the launcher activity under Robolectric and idles the main looper by one second so that
 * its delayed route runs, then checks which screen it started. On a first run the launcher shows
 * the guide pager. The other tests call AppUtils.checkVersionChange first, and the launcher then
 * routes by the saved token instead.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.fragment.GuideFragment;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.preference.PreferenceUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher: first run, then an ordinary start with a valid or a refused token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class StartupActivityTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	/** Starts the launcher and runs its one-second route; returns the screen it opened. */
	static String launch() {
		// launch asserts that the launcher finished before it reads the next started activity, so
		// a route that never fired fails here.
		StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartShowsTheGuideThenLogin() {
		StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		GuideFragment guide = (GuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_start_guide);
		ViewPager pager = (ViewPager) guide.getView().findViewById(R.id.viewpager_start_guide);
		// The fourth guide page holds the follow checkbox and the start button. Idling lets the
		// pager build that page before findViewById looks for them.
		pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		// The checkbox is found ticked without any click from the test.
		assertTrue(((CheckBox) pager.findViewById(R.id.checkbox_whether_focus)).isChecked());

		pager.findViewById(R.id.btn_start_app).performClick();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The ticked follow choice is kept for the Weibo login.
		assertTrue(PreferenceUtil.getBoolean(GuideFragment.FOLLOW_WEIBO_KEY, false));
	}

	@Test
	public void aValidTokenOpensTheMainScreen() throws Exception {
		AppUtils.checkVersionChange(MeiPaiApplication.getInstance());
		logIn(signUp("ann@example.com", "安娜"));
		assertEquals(MainActivity.class.getName(), launch());
	}

	@Test
	public void aTokenTheServerCallsExpiredSendsTheUserBackToLogin() throws Exception {
		AppUtils.checkVersionChange(MeiPaiApplication.getInstance());
		OauthBean stale = new OauthBean();
		stale.setAccess_token("0123456789abcdef");
		// Expiry is one hour ahead, counted in seconds, so the token looks valid locally and only
		// the server can refuse it.
		stale.setExpires_at(System.currentTimeMillis() / 1000 + 3600);
		logIn(stale);
		Reply<UserBean> refused = new Reply<UserBean>() {};
		new UserAPI(stale).showCurrentUser(refused);
		// Waits on the latch directly, because get() would fail on the error bean this test
		// expects, and await() would fail on any exception.
		assertTrue(refused.done.await(20, TimeUnit.SECONDS));

		assertEquals(10110, refused.error.getError_code());
		// After the refusal the saved token no longer counts as valid, so the launcher routes to
		// WelcomeActivity.
		assertFalse(OauthPreferences.isTokenValid(MeiPaiApplication.getInstance()));
		assertEquals(WelcomeActivity.class.getName(), launch());
	}
}
