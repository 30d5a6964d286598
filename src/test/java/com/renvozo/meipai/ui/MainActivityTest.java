/*
 * Runs MainActivity for a logged-in user against the two-user server rule. The tests cover the me
 * tab, the avatar picker's intents, the messages badge, the update dialog, and the tabs that
 * incoming intents select. Before each test the notice flag is cleared, so no test starts as if a
 * notification had opened the screen. Tests that need data create it first through the server stub
 * or the app's API as server.ann, then log in as server.bob and build the activity. Results that
 * arrive later are polled with waitFor.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.api.CommentApi;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.api.params.TimedParams;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.fragment.NearbyFragment;
import com.renvozo.meipai.ui.fragment.user.AvatarPickerDialog;
import com.renvozo.meipai.view.AlertDialogFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The main screen of a logged-in user against the stand-in server: the me tab, the unread counts,
 * the update offer and the intents that come back to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class MainActivityTest {
	@Rule
	public ScreenTestSupport.ServerWithTwoUsers server = new ScreenTestSupport.ServerWithTwoUsers();

	@Before
	public void noNoticeOpenedTheScreen() throws Exception {
		// The flag is static, so a value left by one test would carry into the next. Resetting it
		// here keeps the tests independent.
		MainActivity.setFlagFromNotice(false);
	}

	@Test
	public void meTabShowsTheUsersName() throws Exception {
		logIn(server.bob);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_me).performClick();
		// Polled because the nickname shows up only after the profile is loaded, not at setup.
		waitFor(() -> main.findViewById(R.id.tv_nick_name) != null
				&& "小白".equals(((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString()));
		// A new user's avatar grid: a blank avatar and the add cell, each 72dp high.
		GridView avatars = (GridView) main.findViewById(R.id.gv_avatar);
		waitFor(() -> avatars.getChildCount() == 2);
		// The expected height is 72dp converted to pixels: 72 at density 1.0, 108 at density 1.5.
		assertEquals(Math.round(72 * main.getResources().getDisplayMetrics().density), avatars.getChildAt(1).getHeight());
	}

	/** Taps the row at position of the avatar picker that the me tab shows. */
	private static void chooseAvatarOption(MainActivity main, int position) {
		// Lets the picker's pending show transaction run, so findFragmentByTag can find it.
		shadowOf(Looper.getMainLooper()).idle();
		// As the test below uses it, position 0 picks from the album and position 1 uses the
		// camera.
		DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(AvatarPickerDialog.TAG);
		((ListView) picker.getDialog().findViewById(R.id.lv_dialog_alert)).performItemClick(null, position, position);
	}

	@Test
	public void meTabCameraKeepsTheAlbumPicturePickedBefore() throws Exception {
		// Installs the media store provider before the screen is built, so the avatar flow has one
		// to query.
		Robolectric.setupContentProvider(ScreenTestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
		logIn(server.bob);
		// A mounted card with room for new avatars (50 MB needed).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers 100000 total, free and available blocks for the storage directory, so the
		// free-space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File album = new File(main.getCacheDir(), "album.jpg");
		// An empty file in the cache directory gives the album result a real file URI.
		assertTrue(album.createNewFile());

		// An avatar from the album, whose crop is given up; then one from the camera.
		main.findViewById(R.id.ivw_avatar_add).performClick();
		chooseAvatarOption(main, 0);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// The album returns album.jpg, and the screen then starts a crop for it.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		// The crop is cancelled, leaving album.jpg as the last picked file. The camera request
		// below must still not reuse it.
		shadowOf(main).receiveResult(crop, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ivw_avatar_add).performClick();
		chooseAvatarOption(main, 1);

		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's EXTRA_OUTPUT must differ from the album picture's URI, so a new photo
		// cannot overwrite the picked file.
		assertNotEquals(Uri.fromFile(album), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void commentsOnMyPhotoShowOnTheMessagesTab() throws Exception {
		SearchParams params = new SearchParams();
		params.setProvince("晚霞");
		// server.bob posts a photo, and server.ann then comments on it twice through the app's
		// CommentApi.
		PhotoBean photo = ScreenTestSupport.postPhoto(server.bob, params);
		for (String text : new String[] { "好看", "真美" }) {
			Reply<CommentBean> sent = new Reply<CommentBean>() {};
			TimedParams comment = new TimedParams(text, photo.getId());
			comment.setCount(0);
			new CommentApi(server.ann).createComment(comment, sent);
			// Blocks until the reply arrives, so both comments exist before the screen starts.
			sent.get();
		}
		logIn(server.bob);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView badge = (TextView) main.findViewById(R.id.tv_main_message_badge);
		// The badge appears once the unread count is fetched. It must read 2 for the two comments,
		// while the friends badge stays gone.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.tv_main_friends_badge).getVisibility());
	}

	@Test
	public void onlyAVersionAHundredNewerIsOfferedInADialog() throws Exception {
		logIn(server.bob);
		// Installed version code 1: version 2 only marks the settings.
		server.stub.addVersion("2", "小更新", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.createFetcher());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG));
		// Version 2 is only one ahead, so no dialog appears, but the menu icon is marked as new.
		assertTrue(MainActivity.isNewMenuIcon());

		// 101 is a hundred above the installed 1. A fresh activity is built so the fetch runs
		// again.
		server.stub.addVersion("101", "新版本", "更快更稳定");
		final MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> next.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG) != null);
		// versionBean is static and holds the version that was offered.
		assertEquals("101", MainActivity.versionBean.getVersion());
	}

	@Test
	public void publishingAndPushLinksBringTheirTab() throws Exception {
		logIn(server.bob);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// A plain start leaves the nearby tab checked.
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main_nearby)).isChecked());

		// Published to friends only: the friends tab, and over it the feed from its cache.
		Intent published = new Intent(main, MainActivity.class);
		published.putExtra(MainActivity.EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE, MainActivity.PAGE_FRIENDS_TRENDS);
		// newIntent hands the intent to the running activity rather than building a new one.
		controller.newIntent(published);
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main_friends)).isChecked());
		Intent feed = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendsTrendsActivity.class.getName(), feed.getComponent().getClassName());
		// The default passed to getBooleanExtra is true, so reading false shows the extra was
		// explicitly set to false.
		assertFalse(feed.getBooleanExtra(FriendsTrendsActivity.extraGetOnlineData, true));

		// A notice notification opens the notices page of the messages tab.
		Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("meipai://notice"));
		// This extra marks the intent as coming from a push.
		push.putExtra("KEY_BUNDLE_2_MESSAGE_FROM_PUSH", true);
		controller.newIntent(push);
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main_message)).isChecked());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag(
				com.renvozo.meipai.ui.fragment.message.MessageFragment.TAG));
		// The check reads the test's own intent object, so the screen must have written
		// EXTRA_MESSAGE_FROM into that same instance.
		assertEquals(2, push.getIntExtra(MainActivity.EXTRA_MESSAGE_FROM, -1));
	}

	@Test
	public void aRecreatedScreenDoesNotOpenTheFeedAgain() throws Exception {
		logIn(server.bob);
		Intent published = new Intent(MeiPaiApplication.getInstance(), MainActivity.class);
		published.putExtra(MainActivity.EXTRA_BACK_FROM_UPLOAD_SHOW_PAGE, MainActivity.PAGE_FRIENDS_TRENDS);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, published).setup();
		// The first start opens the friends feed once.
		assertEquals(FriendsTrendsActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

		// After recreate with the same intent, the friends tab stays checked, yet no second
		// FriendsTrendsActivity is started.
		controller.recreate();
		assertTrue(((RadioButton) controller.get().findViewById(R.id.rb_main_friends)).isChecked());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void aNotificationStartingTheScreenShowsOnlyTheMessagesTab() throws Exception {
		logIn(server.bob);
		Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("meipai://comment"));
		// Started directly with a comment link and without the push extra.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_main_message)).isChecked());
		Fragment nearby = main.getSupportFragmentManager().findFragmentByTag(NearbyFragment.TAG);
		// Nearby is either absent or detached, so it is not left showing behind the messages tab.
		assertTrue(nearby == null || nearby.isDetached());
	}
}
