package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.fragment.GuideFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test (its name keeps it out of the test run): runs the app as a user would, on the
 * stand-in server, and prints each screen it reaches. README: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class AppRun {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	@Test
	public void run() throws Exception {
		System.out.println("stand-in server: " + server.stub.baseUrl());

		// First start: the launcher shows the guide; its start button leads to login.
		StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
		print(startup);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		GuideFragment guide = (GuideFragment) startup.getSupportFragmentManager().findFragmentById(R.id.fl_start_guide);
		print(guide);
		ViewPager pager = (ViewPager) guide.getView().findViewById(R.id.viewpager_start_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		pager.findViewById(R.id.btn_start_app).performClick();
		Activity welcome = open(shadowOf(startup).getNextStartedActivity());

		// A registered user starts again: the launcher checks the token and opens the main screen.
		logIn(signUp("user@example.com", "美陌用户"));
		welcome.finish();
		StartupActivity again = Robolectric.buildActivity(StartupActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		MainActivity main = (MainActivity) open(shadowOf(again).getNextStartedActivity());
		for (int tab : new int[] { R.id.rb_main_friends, R.id.rb_main_message, R.id.rb_main_me, R.id.rb_main_nearby }) {
			main.findViewById(tab).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			print(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content));
		}
	}

	/** Starts the activity the intent names, as the system would, and prints its screen. */
	static Activity open(Intent intent) {
		Activity activity = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		print(activity);
		if (activity instanceof FragmentActivity) {
			for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
				if (f != null && f.isVisible()) {
					print(f);
				}
			}
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> intentClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static void print(Object screen) {
		System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
	}
}
