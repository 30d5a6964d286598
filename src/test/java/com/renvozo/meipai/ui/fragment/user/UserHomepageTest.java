/*
 * Drives UserHomepageActivity under Robolectric against a server rule holding two users. Before
 * each test the session belongs to server.bob, and some tests log in again as server.ann to view
 * their own page. Each test seeds data through ScreenTestSupport or UserAPI and opens the screen
 * with open(). It then polls with waitFor, using the condition builders shows and menuTitle, until
 * loaded values appear. Lists are read through rows(), which drops the pull-to-refresh wrapper.
 * Deletions are simulated by posting ACTION_PHOTO_DELETE to EventObservable and idling the main
 * looper, and two tests point the app at a local HttpServer through TestServerConfig.useApiServer.
 */
package com.renvozo.meipai.ui.fragment.user;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.TestServerConfig;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.db.UserHomepageDbHelper;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's homepage as the lists open it (UserHomepageActivity with ARG_UID), against the
 * stand-in server: header, photos by day, cities and a city's photos, follow and unfollow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class UserHomepageTest {
	/**
	 * Gives each test a server holding the two users server.ann and server.bob; server.stub also
	 * keeps the reports that the report test reads back.
	 */
	@Rule
	public ScreenTestSupport.ServerWithTwoUsers server = new ScreenTestSupport.ServerWithTwoUsers();

	@Before
	public void logInAsBob() throws Exception {
		// Every test starts as server.bob, so opening server.ann's page shows another user's
		// homepage with the follow item in the action bar; tests that need the owner's page log in
		// again before opening it.
		logIn(server.bob);
	}

	/**
	 * Passes the uid under the ARG_UID extra and runs setup(), which takes the activity through
	 * create, start and resume, so its views exist on return although their data may still be
	 * loading.
	 */
	static UserHomepageActivity open(long uid) {
		Intent intent = new Intent(MeiPaiApplication.getInstance(), UserHomepageActivity.class).putExtra("ARG_UID", uid);
		return Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
	}

	/**
	 * Condition for waitFor: false while the view with this id is missing, true once its text
	 * equals the given text exactly; the id must name a TextView or the cast fails.
	 */
	static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View view = activity.findViewById(id);
				return view != null && text.equals(((TextView) view).getText().toString());
			}
		};
	}

	/** The list's own adapter, without the pull-to-refresh header and footers. */
	static ListAdapter rows(ListView list) {
		// A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter
		// whose count includes them; unwrapping makes getCount the number of data rows only, so
		// one day of photos counts as 1.
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Two photos share cursor and geo, so the header should count 2 photos and 1 city, the day
	 * list should have one row whose grid holds both, and the city list one row that opens a
	 * two-photo CityPhotoesFragment.
	 */
	@Test
	public void showsHeaderPhotosByDayAndCityPhotos() throws Exception {
		for (String caption : new String[] { "晴天", "雨天" }) {
			SearchParams params = new SearchParams();
			// Each photo gets a different province string while cursor and geo stay the same, and
			// the assertions below expect both in a single city row.
			params.setProvince(caption);
			params.setCursor("110100");
			GeoBean geo = new GeoBean(39.904, 116.407);
			geo.setLocation("天安门");
			params.setGeo(geo);
			ScreenTestSupport.postPhoto(server.ann, params);
		}
		final UserHomepageActivity activity = open(server.ann.getUid());

		// The counts below are read once the username shows, with no wait of their own.
		waitFor(shows(activity, R.id.tv_homepage_username, "安娜"));
		assertEquals("2", ((TextView) activity.findViewById(R.id.tvw_user_photoes_num)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.tvw_user_cities_num)).getText().toString());
		// Both photos were taken today: one day row holding a grid of two.
		final ListView days = ((PullToRefreshListView) activity.findViewById(R.id.listview_photoes)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(days).getCount() == 1;
			}
		});
		// getView with a null convertView builds a fresh row outside the list, so its grid can be
		// read without the list laying it out.
		View day = rows(days).getView(0, null, days);
		assertEquals(2, ((GridView) day.findViewById(R.id.gridview_oneday_photoes)).getAdapter().getCount());

		// Switches to the cities tab, which has its own pull-to-refresh list; the wait below holds
		// until that list has its one row.
		activity.findViewById(R.id.vg_user_cities).performClick();
		final ListView cities = ((PullToRefreshListView) activity.findViewById(R.id.listview_cities)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(cities).getCount() == 1;
			}
		});
		View city = rows(cities).getView(0, null, cities);
		assertEquals("北京", ((TextView) city.findViewById(R.id.tvw_onecity_city_name)).getText().toString());
		assertEquals("2张", ((TextView) city.findViewById(R.id.tvw_onecity_photo_nme)).getText().toString());

		// Row 0 of the list is the pull-to-refresh header.
		cities.performItemClick(city, 1, 0);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The fragment is looked up by its TAG, and its adapter field is null until set,
				// so both are checked before the count of 2.
				Fragment f = activity.getSupportFragmentManager().findFragmentByTag(CityPhotoesFragment.TAG);
				return f != null && ((CityPhotoesFragment) f).adapter != null && ((CityPhotoesFragment) f).adapter.getCount() == 2;
			}
		});
		// The action bar title joins the city name with the photo count in brackets: 北京 and 2 give
		// 北京(2).
		assertEquals("北京(2)", ((TextView) activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_title))
				.getText().toString());
	}

	/**
	 * Logged in as the owner, the page is refreshed by a pull and then told one photo was deleted;
	 * the single day row must then hold the other photo exactly once, a grid count of 1.
	 */
	@Test
	public void photoDeletedAfterAPullToRefreshLeavesTheOtherOnce() throws Exception {
		PhotoBean sunny = ScreenTestSupport.postPhoto(server.ann, "晴天");
		ScreenTestSupport.postPhoto(server.ann, "雨天");
		logIn(server.ann);
		UserHomepageActivity activity = open(server.ann.getUid());
		final PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.listview_photoes);
		final ListView days = view.getRefreshableView();
		waitFor(() -> rows(days).getCount() == 1);

		// Pulled down from the top, as a finger does, and let go.
		ScreenTestSupport.drag(view, 0, 50, 60, 300);
		// The drag must itself start a refresh; waiting on !isRefreshing alone would also pass if
		// no refresh ever began.
		assertTrue(view.isRefreshing());
		waitFor(() -> !view.isRefreshing());

		// As the photo's detail screen tells the app once the server has deleted it.
		EventObservable.getInstance().notifyObservers("ACTION_PHOTO_DELETE", sunny);
		// Runs any work the observers queued on the main looper before the row is read.
		shadowOf(Looper.getMainLooper()).idle();
		View day = rows(days).getView(0, null, days);
		assertEquals(1, ((GridView) day.findViewById(R.id.gridview_oneday_photoes)).getAdapter().getCount());
	}

	/**
	 * With one photo in one city, deleting it empties the cities tab, which then shows the
	 * ivw_no_cities placeholder and hides the list itself.
	 */
	@Test
	public void deletingTheOnlyPhotoOfTheOnlyCityShowsNoCities() throws Exception {
		SearchParams params = new SearchParams();
		params.setProvince("晴天");
		params.setCursor("110100");
		params.setGeo(new GeoBean(39.904, 116.407));
		PhotoBean sunny = ScreenTestSupport.postPhoto(server.ann, params);
		logIn(server.ann);
		UserHomepageActivity activity = open(server.ann.getUid());
		final ListView days = ((PullToRefreshListView) activity.findViewById(R.id.listview_photoes)).getRefreshableView();
		waitFor(() -> rows(days).getCount() == 1);
		activity.findViewById(R.id.vg_user_cities).performClick();
		final ListView cities = ((PullToRefreshListView) activity.findViewById(R.id.listview_cities)).getRefreshableView();
		waitFor(() -> rows(cities).getCount() == 1);

		EventObservable.getInstance().notifyObservers("ACTION_PHOTO_DELETE", sunny);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivw_no_cities).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.listview_cities).getVisibility());
	}

	/** A city listed without photos, as the city rows allow, is passed over. */
	@Test
	public void aDeletionPassesOverACityListedWithoutPhotos() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress when the API base
		// is set.
		HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		api.createContext("/", ex -> {
			// The first city has photos_count 1 but no photos array; the second lists photos 1 and
			// 2 with a count of 2.
			byte[] body = ("[{\"city\":310100,\"city_name\":\"上海\",\"photos_count\":1},{\"city\":110100,"
					+ "\"city_name\":\"北京\",\"photos_count\":2,\"photos\":[{\"id\":1},{\"id\":2}]}]").getBytes("UTF-8");
			// Only the cities timeline is served; every other path gets 404, and -1 as the length
			// sends no body.
			boolean cities = ex.getRequestURI().getPath().endsWith("cities_timeline.json");
			ex.sendResponseHeaders(cities ? 200 : 404, cities ? body.length : -1);
			if (cities) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		api.start();
		try {
			logIn(server.ann);
			TestServerConfig.useApiServer("http://127.0.0.1:" + api.getAddress().getPort());
			UserHomepageActivity activity = open(server.ann.getUid());
			activity.findViewById(R.id.vg_user_cities).performClick();
			final ListView cities = ((PullToRefreshListView) activity.findViewById(R.id.listview_cities)).getRefreshableView();
			waitFor(() -> rows(cities).getCount() == 2);

			PhotoBean deleted = new PhotoBean();
			deleted.setId(1);
			// Deleting photo 1 passes over the first city, which has no photos to search, and
			// finds it in the second, whose count drops from 2 to 1 while both rows stay.
			EventObservable.getInstance().notifyObservers("ACTION_PHOTO_DELETE", deleted);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, rows(cities).getCount());
			// The stored cities are read back from the database; index 1 is the second city, whose
			// count there must now be 1.
			assertEquals(1, UserHomepageDbHelper.getInstance().queryCities(server.ann.getUid()).get(1).getPhotos_count());
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			api.stop(0);
		}
	}

	/**
	 * The profile fields are stored on the server as server.ann before the screen opens, so the
	 * full profile shows them to server.bob, who then reports the user from that screen.
	 */
	@Test
	public void headerOpensTheFullProfileWhereTheUserIsReported() throws Exception {
		UserBean profile = new UserBean();
		profile.setScreen_name("安娜");
		profile.setDescription("爱摄影");
		profile.setSchool("北大");
		Reply<CommonBean> updated = new Reply<CommonBean>() {};
		new UserAPI(server.ann).updateProfile(profile, updated);
		updated.get();
		final UserHomepageActivity activity = open(server.ann.getUid());
		waitFor(shows(activity, R.id.tv_homepage_username, "安娜"));

		// Tapping the header area opens the full profile in the same activity, so its fields are
		// found through activity.findViewById.
		activity.findViewById(R.id.vg_homepage_top).performClick();
		waitFor(shows(activity, R.id.tvw_labels, "爱摄影"));
		assertEquals("北大", ((TextView) activity.findViewById(R.id.tvw_school)).getText().toString());
		assertEquals("安娜", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());

		// More, then the second entry (report), the second reason (spam), then confirm.
		activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_ic).performClick();
		// The menu is a PopupWindow, so it is reached through the shadow application's latest
		// popup rather than through the activity's views.
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) more.getContentView().findViewById(R.id.lv_abs_popup_menu)).performItemClick(null, 1, 1);
		// Idling lets the dialog fragment's transaction run so findFragmentByTag can find it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog reasons = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG)).getDialog();
		((ListView) reasons.findViewById(R.id.lv_dialog_alert)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The confirmation is found under the same AlertDialogFragment.TAG as the reasons list.
		Dialog confirm = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG)).getDialog();
		confirm.findViewById(R.id.btn_positive).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.stub.reports().size() == 1;
			}
		});
		// The recorded report lists the reporter's uid, the type user, the reported uid and the
		// reason spam, in that order.
		assertArrayEquals(new Object[] { server.bob.getUid(), "user", server.ann.getUid(), "spam" }, server.stub.reports().get(0));
	}

	/**
	 * Two taps on the same action bar item. The first must make server.ann followed as server.bob
	 * sees it, set RESULT_OK with the updated bean and change the title of item 2; the second must
	 * undo the follow on the server and bring back 加关注.
	 */
	@Test
	public void followThenUnfollowReachesTheServerAndTheResult() throws Exception {
		final UserHomepageActivity activity = open(server.ann.getUid());
		waitFor(shows(activity, R.id.tv_homepage_username, "安娜"));
		final View followButton = activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_ic);

		followButton.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Asks the server rather than the screen, so the wait ends only once the follow is
				// stored there.
				return annAsBobSeesIt().isFollowing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The updated user comes back to the opener under KEY_BUNDLE_USER_BEAN as a Serializable
		// extra.
		UserBean result = (UserBean) shadowOf(activity).getResultIntent().getSerializableExtra("KEY_BUNDLE_USER_BEAN");
		assertTrue(result.isFollowing());
		waitFor(menuTitle(activity, "取消关注"));

		followButton.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !annAsBobSeesIt().isFollowing();
			}
		});
		waitFor(menuTitle(activity, "加关注"));
	}

	@Test
	public void failedFollowRollsBack() throws Exception {
		// The profile loads from the normal server first; only then is the API moved, so only the
		// follow request fails.
		final UserHomepageActivity activity = open(server.ann.getUid());
		waitFor(shows(activity, R.id.tv_homepage_username, "安娜"));
		// Nothing listens on port 1, so the follow request fails.
		TestServerConfig.useApiServer("http://127.0.0.1:1");
		// Clears earlier toasts so the wait below is met only by a toast shown after the failed
		// request.
		ShadowToast.reset();

		activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_ic).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		// Menu item 2 is the follow item; its title is back to 加关注 and the local user record is
		// not marked as followed.
		assertEquals("加关注", activity.getActionBarManager().getMenu().getItem(2).getTitle());
		assertFalse(UserDbHelper.getInstance().queryByUid(server.ann.getUid()).isFollowing());
	}

	/**
	 * Reads server.ann's user as server.bob, so isFollowing reflects server.bob's relation to that
	 * user.
	 */
	private UserBean annAsBobSeesIt() throws InterruptedException {
		Reply<UserBean> reply = new Reply<UserBean>() {};
		new UserAPI(server.bob).showUser(server.ann.getUid(), reply);
		return reply.get();
	}

	/**
	 * Condition for waitFor on the title of action bar menu item 2, compared by equals with the
	 * given title.
	 */
	static Callable<Boolean> menuTitle(final UserHomepageActivity activity, final String title) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return title.equals(activity.getActionBarManager().getMenu().getItem(2).getTitle());
			}
		};
	}
}
