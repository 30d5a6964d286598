/*
 * Runs the main screen's nearby and friends tabs end to end under Robolectric, talking to the
 * server the JUnit rule provides. Each test first seeds data through the API clients as ann, logs
 * in as bob, builds MainActivity, and then polls the fragments' own fields with waitFor until the
 * expected results arrive. The location tests feed a GPS fix again on every poll. The static
 * helpers at the end stand in for a finger and for drawn frames: a real touch sequence, an
 * animation run to its end, and a pull past the list's end.
 */
package com.renvozo.meipai.ui.fragment;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.api.NearbyApi;
import com.renvozo.meipai.api.NearbyRequestParams;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.ui.FriendsTrendsActivity;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.view.NearbyFilterDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The nearby and friends tabs of the main screen, and the friends' feed behind them, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class MainTabsTest {
	/**
	 * JUnit builds a new instance of the test class for each test, so each test gets its own
	 * server rule with ann and bob.
	 */
	@Rule
	public ScreenTestSupport.ServerWithTwoUsers server = new ScreenTestSupport.ServerWithTwoUsers();

	/** A fix by the lake, where the nearby photo and person are. */
	private static Location byTheLake() {
		// About 0.004 degrees of latitude and 0.005 of longitude from the 30.274, 120.155 position
		// used for ann's photo and ann's own request, which puts both within reach of the nearby
		// search.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.16);
		return fix;
	}

	@Test
	public void nearbyTabListsAPhotoPostedNearbyUntilFilteredToMen() throws Exception {
		// The photo carries both a province and a position. The caption check below expects the
		// photo's caption to equal the string given to setProvince.
		SearchParams params = new SearchParams();
		params.setProvince("西湖边");
		params.setGeo(new GeoBean(30.274, 120.155));
		ScreenTestSupport.postPhoto(server.ann, params);
		logIn(server.bob);
		final LocationManager gps = ScreenTestSupport.freshLocator();
		final Location fix = byTheLake();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final NearbyFragment nearby = (NearbyFragment) main.getSupportFragmentManager().findFragmentByTag(NearbyFragment.TAG);
		final ViewPager pager = nearby.viewPager;
		// The photo page is looked up inside the condition because the pager may not have created
		// it on the first checks. Each check feeds the fix again, so a location request started
		// after an earlier check still gets one. The tag is the
		// android:switcher:<pagerId>:<position> form that FragmentPagerAdapter gives its pages.
		waitFor(() -> {
			shadowOf(gps).simulateLocation(fix);
			NearbyPhotoFragment photos = (NearbyPhotoFragment) nearby.getChildFragmentManager()
					.findFragmentByTag("android:switcher:" + pager.getId() + ":0");
			return photos != null && photos.photoList.size() == 1;
		});
		// It is fetched again outside the lambda so that later lambdas and assertions can hold it
		// as a final local.
		final NearbyPhotoFragment photos = (NearbyPhotoFragment) nearby.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":0");
		assertEquals("西湖边", photos.photoList.get(0).getNearby_photos().get(0).getPhoto().getCaption());

		// The filter, set to men only, reloads the list without ann's photo.
		main.findViewById(R.id.fl_nearby_actionbar_filter).performClick();
		// Runs the work the click posted, so the dialog fragment is added before it is looked up
		// by tag.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog filter = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(NearbyFilterDialogFragment.TAG)).getDialog();
		filter.findViewById(R.id.rb_dialog_nearby_filter_gender_boy).performClick();
		filter.findViewById(R.id.btn_dialog_nearby_filter_confirm).performClick();
		// Requiring that no refresh is running keeps the list's emptiness from counting while a
		// reload has only just cleared it.
		waitFor(() -> {
			shadowOf(gps).simulateLocation(fix);
			return photos.photoList.isEmpty() && !photos.isRefreshing();
		});
	}

	@Test
	public void peopleTabListsSomeoneNearby() throws Exception {
		// Ann's own nearby request puts her by the lake.
		Reply<NearbyPeopleBean> located = new Reply<NearbyPeopleBean>() {};
		// The reply is only awaited and not checked. All it has to do is record ann's position on
		// the server.
		new NearbyApi(server.ann).getNearbyPeople(new NearbyRequestParams(new GeoBean(30.274, 120.155)), located);
		located.await();
		logIn(server.bob);
		final LocationManager gps = ScreenTestSupport.freshLocator();
		final Location fix = byTheLake();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final NearbyFragment nearby = (NearbyFragment) main.getSupportFragmentManager().findFragmentByTag(NearbyFragment.TAG);
		// Lets pending layout run first, because tap reads the tab view's position and size.
		shadowOf(Looper.getMainLooper()).idle();
		tap(main.getWindow().getDecorView().findViewById(R.id.tv_nearby_actionbar_tab_people));
		// Position 1 is the people page, so the tap reached the tab and switched the pager.
		assertEquals(1, nearby.viewPager.getCurrentItem());
		// Taken right after the switch, with the same switcher tag form but at position 1.
		final NearbyPeopleFragment people = (NearbyPeopleFragment) nearby.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + nearby.viewPager.getId() + ":1");
		waitFor(() -> {
			shadowOf(gps).simulateLocation(fix);
			return people.peopleList.size() == 1;
		});
		assertEquals("安娜", people.peopleList.get(0).getUser().getScreen_name());
	}

	@Test
	public void friendsTabShowsAFollowedUsersUnreadPhotoAndTheFeedListsIt() throws Exception {
		Reply<UserBean> followed = new Reply<UserBean>() {};
		// bob follows ann before she posts, so her photo reaches bob as an unread photo from a
		// followed user and the badge counts it as 1.
		new FriendshipApi(server.bob).followUser(server.ann.getUid(), followed);
		followed.get();
		ScreenTestSupport.postPhoto(server.ann, "早安");
		logIn(server.bob);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView tabBadge = (TextView) main.findViewById(R.id.tv_main_friends_badge);
		waitFor(() -> tabBadge.getVisibility() == View.VISIBLE);
		assertEquals("1", tabBadge.getText().toString());
		final FriendsFragment friends = openFriendsTab(main);
		// With one followed poster, only the first avatar slot fills and the second stays GONE.
		waitFor(() -> friends.avatarViews[0].getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, friends.avatarViews[1].getVisibility());

		// The strip opens the feed, which asks the server after showing its (empty) cache.
		friends.getView().findViewById(R.id.rl_friends_trends).performClick();
		// Robolectric records the started intent instead of launching anything. The feed activity
		// is then built by hand from that same intent so that it sees the extras the strip put in.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendsTrendsActivity.class.getName(), opened.getComponent().getClassName());
		FriendsTrendsActivity feed = Robolectric.buildActivity(FriendsTrendsActivity.class, opened).setup().get();
		final FriendsTrendsFragment trends = (FriendsTrendsFragment) feed.getSupportFragmentManager()
				.findFragmentByTag(FriendsTrendsFragment.TAG);
		waitFor(() -> trends.photos.size() == 1);
		assertEquals("早安", trends.photos.get(0).getCaption());
		assertEquals(server.ann.getUid(), trends.photos.get(0).getUser().getId());
	}

	@Test
	public void searchPagesThroughUsersByNickname() throws Exception {
		// Twenty-one matching users make one full page of 20 plus a second page holding a single
		// user.
		for (int i = 0; i < 21; i++) {
			signUp("walker" + i + "@example.com", "行者" + i);
		}
		logIn(server.bob);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final FriendsFragment friends = openFriendsTab(main);

		// The click starts animations on the action bar and the content. Playing both to their end
		// is what brings up the search container checked next.
		friends.searchActionLayout.performClick();
		runAnimation(friends.actionBarContainer);
		runAnimation(friends.fragmentContainer);
		assertEquals(View.VISIBLE, friends.searchContainer.getVisibility());
		friends.searchEditText.setText("行者");
		// TextView.onEditorAction hands the action to the field's editor action listener, just as
		// the keyboard's search key would.
		friends.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> friends.users.size() == 20);
		assertEquals("行者0", friends.users.get(0).getScreen_name());

		// The first pull adds the 21st user. The second pull finds nothing more, and the list then
		// turns off its pull mode.
		pullFromEnd(friends);
		waitFor(() -> friends.users.size() == 21);
		pullFromEnd(friends);
		waitFor(() -> friends.friendsListView.getMode() == Mode.DISABLED);
		assertEquals(21, friends.users.size());
	}

	static FriendsFragment openFriendsTab(MainActivity main) throws Exception {
		// The radio button's handler changes fragments through a transaction that commits
		// asynchronously. Without the idle, findFragmentByTag could still return null.
		main.findViewById(R.id.rb_main_friends).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (FriendsFragment) main.getSupportFragmentManager().findFragmentByTag(FriendsFragment.TAG);
	}

	/** A finger's tap on the middle of view, where the window shows it. */
	static void tap(View view) {
		// Takes the window coordinates of the view's centre. For example, a view at (100, 40) that
		// is 80 by 30 is tapped at (140, 55).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Dispatching from the root view lets normal touch routing decide which view receives the
		// event, so anything overlapping the target would take the tap instead.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click handlers that the touch posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays a view's animation through to its end, as drawing frames would. */
	static void runAnimation(View view) {
		// The view must already have a started animation; a null here makes the next call throw.
		Animation animation = view.getAnimation();
		Transformation frame = new Transformation();
		long now = AnimationUtils.currentAnimationTimeMillis();
		// The first call starts the animation at the current time. The second call falls one
		// millisecond past its duration, so the animation reaches its end state.
		animation.getTransformation(now, frame);
		animation.getTransformation(now + animation.getDuration() + 1, frame);
	}

	/** Scrolls to the last row and drags the list up past its end, as a finger does. */
	static void pullFromEnd(FriendsFragment fragment) throws Exception {
		// The last row is the list's own footer, which takes no selection: select the row before.
		ScreenTestSupport.pullFromEnd(fragment.friendsListView, fragment.friendsListView.getRefreshableView().getCount() - 2);
	}
}
