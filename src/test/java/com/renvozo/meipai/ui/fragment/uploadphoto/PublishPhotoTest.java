/*
 * Runs the photo flow through real screens under Robolectric: the album pick from the homepage,
 * the editor's size check, filter and caption, the share screen's place and friend choices, and
 * UploadPhotoService. Before each test one account is signed up and its token and user row are
 * saved as the sign-in screens would, and the static draft and caption left by earlier tests are
 * cleared. Pictures are black JPEGs written with ImageIO into the cache directory. Robolectric
 * only records started services, so tests take the recorded intent and run the service themselves,
 * then check the server timeline, the local PhotoDao rows and the newest broadcast. Background
 * work is awaited with waitUntil, which also moves the main looper's clock so delayed posts run.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.TestServerConfig;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.AlertDialogs;
import com.renvozo.meipai.ui.ChoosePOIActivity;
import com.renvozo.meipai.ui.EditPhotoActivity;
import com.renvozo.meipai.ui.FriendsTrendsActivity;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.ScreenTestSupport.Reply;
import com.renvozo.meipai.ui.SharePhotoActivity;
import com.renvozo.meipai.ui.UserHomepageActivity;
import com.renvozo.meipai.ui.base.MPAbsFragmentActivity;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.meipai.widgets.HorizontalListView;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.preference.PreferenceUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Taking, beautifying and publishing a photo, screen by screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class PublishPhotoTest {
	/**
	 * A new server for each test; its stub's baseUrl is where publishWhileServerIsDown points the
	 * app back.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();
	/**
	 * The signed-in account; every API call here is made as this user unless a friend is named.
	 */
	private OauthBean me;
	/**
	 * The application context, used for intents, strings and the cache directory.
	 */
	private Context app;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// As StartupActivity does on every start.
		DeviceUtils.saveScreenInfo(Robolectric.buildActivity(Activity.class).setup().get());
		me = signUp("ann@example.com", "安娜");
		// As the sign-in screens do: the token, and the user row the screens read.
		OauthPreferences.saveOauth(app, me);
		Reply<UserBean> user = new Reply<UserBean>() {};
		new UserAPI(me).showUser(me.getUid(), user);
		// await returns the reply, whose bean is the user row stored for the screens.
		UserDbHelper.getInstance().updateOrInsertUser(user.await().bean);
		// Both are static, so a draft or caption from an earlier test would otherwise carry over.
		UploadPhotoFragment2.clearDraft();
		UploadPhotoFragment2.clearDescription();
	}

	File picture(String name, int width, int height) throws Exception {
		File file = new File(app.getCacheDir(), name);
		// ImageIO.write encodes a black image of the given size as JPEG; only the width and height
		// matter to the screens.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Runs the main looper, moving its clock on, until the condition holds. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is 20 seconds of wall-clock time, not of the looper's clock.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each pass moves the looper's clock 50 ms and runs what falls due, so delayed posts
			// fire; the 10 ms sleep gives background threads time to answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** The share screen as the editor opens it: the saved picture and the caption. */
	ActivityController<SharePhotoActivity> openShareScreen(String caption) throws Exception {
		Intent intent = new Intent(app, SharePhotoActivity.class);
		// The picture gets a .pic name in the cache directory; the screen receives only its path.
		intent.putExtra("ARG_PATH", picture("edited.pic", 300, 400).getPath());
		intent.putExtra("ARG_DESC", caption);
		intent.putExtra("ARG_OPENTYPE", 1);
		return Robolectric.buildActivity(SharePhotoActivity.class, intent).setup();
	}

	/** Taps the first item of the screen's action bar (Publish, Done). */
	static void tapActionItem(MPAbsFragmentActivity activity) {
		// The left title view of the action bar is its first item; idling then runs what the tap
		// posted.
		activity.getActionBarManager().getView().findViewById(R.id.mp_actionbar_menu_left_title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The action of the newest recorded broadcast; at least one broadcast must have been sent.
		return sent.get(sent.size() - 1).getAction();
	}

	static void fix(LocationManager manager, double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// The shadow delivers this position to the manager's listeners as a GPS reading.
		shadowOf(manager).simulateLocation(location);
	}

	/** Another user, who posted a photo from a named place. */
	static OauthBean friendWithPlace(String username, String place, double lat, double lon) throws Exception {
		// The same string serves as the sign-up name and the nickname.
		OauthBean friend = signUp(username, username);
		SearchParams params = new SearchParams();
		GeoBean geo = new GeoBean(lat, lon);
		geo.setLocation(place);
		params.setGeo(geo);
		// The server then holds a photo with this place name at this point, which the place
		// searches on the share screen return.
		ScreenTestSupport.postPhoto(friend, params);
		return friend;
	}

	@Test
	public void albumPictureOpensTheEditor() throws Exception {
		File file = picture("album.jpg", 300, 400);
		// A phone with its storage card in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The own homepage, as the me tab's photos row opens it, and its take-photo button.
		Intent own = new Intent(app, UserHomepageActivity.class).putExtra("ARG_UID", me.getUid());
		UserHomepageActivity host = Robolectric.buildActivity(UserHomepageActivity.class, own).setup().get();
		host.findViewById(R.id.imgbtn_homepage_takephoto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog is found by tag after idling, because showing it commits a fragment
		// transaction.
		TakePhotoDialogFragment dialog = (TakePhotoDialogFragment) host.getSupportFragmentManager()
				.findFragmentByTag(TakePhotoDialogFragment.TAG);
		dialog.getDialog().findViewById(R.id.tvw_takephoto_album).performClick();

		ShadowActivity shadow = shadowOf(host);
		Intent pick = shadow.getNextStartedActivity();
		// The album entry asks the system for content with GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The pick is answered with a file URI to the test picture, which the homepage passes on
		// to the editor.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		Intent edit = shadow.getNextStartedActivity();
		assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(file.getPath(), edit.getStringExtra(EditPhotoActivity.argPath));
		// Source key 2 is what an album pick sends along.
		assertEquals(2, edit.getIntExtra(EditPhotoActivity.argSourceKey, 0));
	}

	@Test
	public void pictureOutsideTheAspectRatioIsRefused() throws Exception {
		Intent intent = new Intent(app, EditPhotoActivity.class);
		// 400 by 100 is a 4:1 picture, outside the ratio the editor takes, so it finishes at once
		// with a toast.
		intent.putExtra(EditPhotoActivity.argPath, picture("panorama.jpg", 400, 100).getPath());
		EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();

		assertTrue(editor.isFinishing());
		assertEquals(app.getString(R.string.load_pic_illegal_scale), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEditorClosedLeavesNoReceiverBehind() throws Exception {
		Intent intent = new Intent(app, EditPhotoActivity.class);
		intent.putExtra(EditPhotoActivity.argPath, picture("album.jpg", 300, 400).getPath());
		// The full lifecycle ends in destroy, after which no receiver for SEND_DONE_ACTION may
		// remain registered.
		Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().pause().stop().destroy();

		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent(UploadPhotoFragment2.SEND_DONE_ACTION)).isEmpty());
	}

	@Test
	public void filterAndCaptionGoToTheShareScreen() throws Exception {
		// The saved picture goes to the gallery first.
		Robolectric.setupContentProvider(ScreenTestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
		Intent intent = new Intent(app, EditPhotoActivity.class);
		intent.putExtra(EditPhotoActivity.argPath, picture("album.jpg", 300, 400).getPath());
		intent.putExtra(EditPhotoActivity.argSourceKey, 2);
		// With the focus a shown window has: the filter bar drops taps without it.
		EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().windowFocusChanged(true).get();
		final UploadPhotoFragment beautify = (UploadPhotoFragment) editor.getSupportFragmentManager()
				.findFragmentByTag(UploadPhotoFragment.TAG);
		// The wait ends once the photo view has its drawable.
		waitUntil(() -> beautify.photoView.getDrawable() != null);

		// The filter bar: the effects tab, dragged slowly 300 px to the left, past four 64 px
		// filters (less the touch slop), then a tap on the second filter showing, filter 5.
		EffectFragment effects = (EffectFragment) beautify.getChildFragmentManager().findFragmentById(R.id.rlEffectControlBar);
		effects.getView().findViewById(R.id.rbtn_effect_texiao).performClick();
		HorizontalListView thumbs = (HorizontalListView) effects.getView().findViewById(R.id.thumb_listview);
		shadowOf(Looper.getMainLooper()).idle();
		int[][] drag = { { MotionEvent.ACTION_DOWN, 310 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 10 },
				{ MotionEvent.ACTION_UP, 10 } };
		for (int i = 0; i < drag.length; i++) {
			// obtain takes down time, event time, action, x, y and meta state: all events share
			// down time 0 and come 10000 ms apart, so the drag is too slow to fling and the list
			// stops where the finger did, 300 px on from x 310 to x 10 at y 30.
			thumbs.dispatchTouchEvent(MotionEvent.obtain(0, 10000 * i, drag[i][0], drag[i][1], 30, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The second child showing: four filters passed make the first visible position 4, so this
		// is 5.
		int position = thumbs.getFirstVisiblePosition() + 1;
		assertEquals(5, position);
		View second = thumbs.getChildAt(1);
		// The middle of that child, so the tap lands inside it wherever its left edge is.
		int x = second.getLeft() + second.getWidth() / 2;
		// A new gesture at 40000 ms with 50 ms between down and up reads as a tap, not a drag.
		thumbs.dispatchTouchEvent(MotionEvent.obtain(40000, 40000, MotionEvent.ACTION_DOWN, x, 30, 0));
		thumbs.dispatchTouchEvent(MotionEvent.obtain(40000, 40050, MotionEvent.ACTION_UP, x, 30, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The editor's last filter must start with 1-, the filter id and a dash; the rest of it is
		// not checked.
		final String chosen = "1-" + effects.filters.get(position).id + "-";
		waitUntil(() -> beautify.lastFilter.startsWith(chosen));

		// The caption, typed in the text panel: one over the limit is refused, the shorter one
		// that replaces it goes on.
		beautify.getView().findViewById(R.id.ibtn_show_keybroad).performClick();
		// 130 copies of one character, made by replacing the zero chars of a new array; the dialog
		// that follows is the refusal.
		beautify.descEditText.setText(new String(new char[130]).replace('\0', '晴'));
		beautify.getView().findViewById(R.id.btn_next_step).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An alert dialog on the editor means the caption was refused and no share screen started.
		assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG));
		beautify.descEditText.setText("晴天 西湖");
		beautify.getView().findViewById(R.id.btn_next_step).performClick();

		ShadowActivity shadow = shadowOf(editor);
		// peek leaves the recorded intent in place, so the get below still returns it.
		waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent share = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SharePhotoActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("晴天 西湖", share.getCharSequenceExtra("ARG_DESC").toString());
		// The chosen filter's id goes along as a string.
		assertEquals(String.valueOf(effects.filters.get(position).id), share.getStringExtra("ARG_FILTER_STATICTICS_ID"));
		assertTrue(new File(share.getStringExtra("ARG_PATH")).isFile());
		// The same prefix is stored in preferences under SP_KEY_LAST_FILTER.
		assertTrue(PreferenceUtil.get("SP_KEY_LAST_FILTER", "").startsWith(chosen));
	}

	@Test
	public void tooShortVoiceNoteIsDropped() throws Exception {
		Intent intent = new Intent(app, EditPhotoActivity.class);
		intent.putExtra(EditPhotoActivity.argPath, picture("album.jpg", 300, 400).getPath());
		EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
		UploadPhotoFragment beautify = (UploadPhotoFragment) editor.getSupportFragmentManager()
				.findFragmentByTag(UploadPhotoFragment.TAG);
		View talk = beautify.getView().findViewById(R.id.btn_transcribe_voice);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A 10 ms press: down at time 0, up at time 10.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();

		// The short note leaves no voice file, starts no screen, and shows an alert.
		assertNull(beautify.voicePath);
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG));
	}

	@Test
	public void publishedWithPlaceAndFriendIsInTheTimeline() throws Exception {
		OauthBean friend = friendWithPlace("13800000000", "西湖", 30.25, 120.15);
		// Each follows the other, so the friend is among the mutual friends offered on the share
		// screen.
		Reply<UserBean> follow = new Reply<UserBean>() {};
		new FriendshipApi(me).followUser(friend.getUid(), follow);
		follow.await();
		Reply<UserBean> back = new Reply<UserBean>() {};
		new FriendshipApi(friend).followUser(me.getUid(), back);
		back.await();
		// A LocationManager from the support class; positions are simulated on it below.
		LocationManager manager = ScreenTestSupport.freshLocator();
		// The editor stays below the share screen until publishing is done.
		Intent edit = new Intent(app, EditPhotoActivity.class).putExtra(EditPhotoActivity.argPath, picture("album.jpg", 300, 400).getPath());
		// The controller is kept so the test can see the editor finish with publishing and destroy
		// it later.
		ActivityController<EditPhotoActivity> editor = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup();
		final SharePhotoActivity share = openShareScreen("晴天").get();
		final UploadPhotoFragment2 publish = (UploadPhotoFragment2) share.getSupportFragmentManager()
				.findFragmentByTag(UploadPhotoFragment2.TAG);

		// The place: located, then the nearest place is taken.
		share.findViewById(R.id.vg_add_location).performClick();
		// The position is 0.01 degrees off the friend's photo at 30.25, 120.15 on each axis, and
		// the place named there is taken.
		fix(manager, 30.26, 120.16);
		waitUntil(() -> "西湖".equals(publish.locationText.getText().toString()));

		// A friend, picked from the mutual friends.
		share.findViewById(R.id.vg_add_somebody).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final PullToRefreshListView friends = (PullToRefreshListView) share.findViewById(R.id.listview_frineds);
		// More than one row is needed, because the click below is at position 1.
		waitUntil(() -> friends.getRefreshableView().getAdapter() != null && friends.getRefreshableView().getCount() > 1);
		ListView list = friends.getRefreshableView();
		list.performItemClick(list.getChildAt(1), 1, 0);
		tapActionItem(share);
		// The label counts one friend, filled into with_x_friends.
		assertEquals(app.getString(R.string.with_x_friends, 1), ((TextView) share.findViewById(R.id.tvw_with_friends)).getText().toString());

		// The first tap confirmed the friend; this one publishes.
		tapActionItem(share);
		assertTrue(share.isFinishing());
		assertTrue(editor.get().isFinishing());

		// The service the screen started, until the server has the photo.
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<UploadPhotoService> service = Robolectric.buildService(UploadPhotoService.class, upload).create()
				.startCommand(0, 1);
		// Success shows as a broadcast whose action starts with ACTION_RELEASE_SUCCESS.
		waitUntil(() -> lastBroadcast().startsWith("ACTION_RELEASE_SUCCESS"));

		Reply<PhotoBean> timeline = new Reply<PhotoBean>() {};
		new PhotoApi(me).getUserTimeline(me.getUid(), null, timeline);
		PhotoBean photo = timeline.await().list.get(0);
		assertEquals("晴天", photo.getCaption());
		assertEquals("西湖", photo.getGeo().getLocation());
		assertEquals(friend.getUid(), photo.getWith_users().get(0).getId());
		// The draft row, keyed by the create time sent to the service, is gone; the row under the
		// server's id holds real data.
		assertNull(PhotoDao.getInstance().queryPhotoById(upload.getLongExtra("EXTRA_CREATE_TIME", 0)));
		assertEquals(PhotoBean.CreateState.REAL_DATA.getValue(), PhotoDao.getInstance().queryPhotoById(photo.getId()).getCreate_state());
		// The local picture that was uploaded is deleted.
		assertFalse(new File(upload.getStringExtra("EXTRA_PHOTO_PATH")).exists());
		assertTrue(lastBroadcast().startsWith("ACTION_RELEASE_SUCCESS"));

		// The editor goes with the published draft: the next photo, shared without choosing a
		// place, is sent with none.
		editor.pause().stop().destroy();
		tapActionItem(openShareScreen("雨天").get());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The next upload's geo has no place name, since none was chosen.
		assertNull(((GeoBean) next.getSerializableExtra("EXTRA_GEOBEAN")).getLocation());
	}

	@Test
	public void choosingAnotherPlaceReturnsIt() throws Exception {
		// Two places near each other, so the chooser has more than one to list.
		friendWithPlace("13800000000", "西湖", 30.25, 120.15);
		friendWithPlace("13800000001", "灵隐寺", 30.24, 120.10);
		LocationManager manager = ScreenTestSupport.freshLocator();
		final SharePhotoActivity share = openShareScreen(null).get();
		final UploadPhotoFragment2 publish = (UploadPhotoFragment2) share.getSupportFragmentManager()
				.findFragmentByTag(UploadPhotoFragment2.TAG);
		share.findViewById(R.id.vg_add_location).performClick();
		// The position is exactly the point of 西湖, so that place is taken first.
		fix(manager, 30.25, 120.15);
		waitUntil(() -> "西湖".equals(publish.locationText.getText().toString()));

		// Tapping the place again offers to change it.
		share.findViewById(R.id.vg_add_location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialogFragment menu = (AlertDialogFragment) share.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
		ListView items = (ListView) menu.getDialog().findViewById(R.id.lv_dialog_alert);
		// The first menu item opens the place chooser for a result.
		items.performItemClick(items.getChildAt(0), 0, 0);
		ShadowActivity shadow = shadowOf(share);
		Intent choose = shadow.getNextStartedActivityForResult().intent;

		ChoosePOIActivity chooser = Robolectric.buildActivity(ChoosePOIActivity.class, choose).setup().get();
		final PullToRefreshListView pois = (PullToRefreshListView) chooser.findViewById(R.id.listview_pois);
		// More than two rows are needed, since row 2 is tapped; that row is 灵隐寺.
		waitUntil(() -> pois.getRefreshableView().getCount() > 2);
		ListView rows = pois.getRefreshableView();
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		assertTrue(chooser.isFinishing());

		// The chooser's result intent is handed back to the share screen, as the system would
		// deliver it.
		shadow.receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("灵隐寺", publish.locationText.getText().toString());
		assertEquals("灵隐寺", publish.geoBean.getLocation());
	}

	/**
	 * Publishes from the share screen while nothing answers at the server's address, and runs the
	 * upload until it gives up, three tries on, with the row marked failed. The app is then pointed
	 * at the server again, and the main screen that publishing opened is shown.
	 */
	MainActivity publishWhileServerIsDown() throws Exception {
		SharePhotoActivity share = openShareScreen("雨天").get();
		// Nothing answers there: every request of the upload fails.
		TestServerConfig.useApiServer("http://127.0.0.1:1");
		tapActionItem(share);

		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		final long id = upload.getLongExtra("EXTRA_CREATE_TIME", 0);
		// Before the service runs, the local row already exists in state UPLOADING, keyed by the
		// create time.
		assertEquals(PhotoBean.CreateState.UPLOADING.getValue(), PhotoDao.getInstance().queryPhotoById(id).getCreate_state());
		final ServiceController<UploadPhotoService> service = Robolectric.buildService(UploadPhotoService.class, upload).create()
				.startCommand(0, 1);
		// The service stops itself after its last failed try.
		waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());

		assertEquals(PhotoBean.CreateState.FAILED.getValue(), PhotoDao.getInstance().queryPhotoById(id).getCreate_state());
		assertTrue(lastBroadcast().startsWith("ACTION_RELEASE_FAILED"));

		// The address is restored before the main screen is built, so its lists load from the
		// server.
		TestServerConfig.useApiServer(server.stub.baseUrl());
		// Publishing started MainActivity; its recorded intent builds it here.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
	}

	/**
	 * Waits for the list's failed row, taps it, answers yes to the re-send question and runs the
	 * upload that the answer starts. The server then holds the photo, and the row is published.
	 */
	void resend(FragmentActivity screen, final ListView list) throws Exception {
		waitUntil(() -> stateAt(list) == PhotoBean.CreateState.FAILED.getValue());
		// performItemClick needs no view here; the position is the first row after the headers.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(app.getString(R.string.nearby_photo_create_reupload), AlertDialogs.message(screen));
		AlertDialogs.tap(screen, R.id.btn_positive);
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("nothing re-sent", upload);
		Robolectric.buildService(UploadPhotoService.class, upload).create().startCommand(0, 2);
		waitUntil(() -> lastBroadcast().startsWith("ACTION_RELEASE_SUCCESS"));

		Reply<PhotoBean> timeline = new Reply<PhotoBean>() {};
		new PhotoApi(me).getUserTimeline(me.getUid(), null, timeline);
		assertEquals("雨天", timeline.await().list.get(0).getCaption());
		// The list row reaches REAL_DATA once the screen learns the upload succeeded.
		waitUntil(() -> stateAt(list) == PhotoBean.CreateState.REAL_DATA.getValue());
	}

	/** The state of the photo in the list's first row, or -1 while the list shows none. */
	static int stateAt(ListView list) {
		// Positions count header views, so the first photo row comes right after them.
		int row = list.getHeaderViewsCount();
		Object item = row < list.getCount() ? list.getItemAtPosition(row) : null;
		if (item instanceof NearbyPhotosCombinedBean) {
			// A nearby row groups photos; the first one's photo is the one read.
			item = ((NearbyPhotosCombinedBean) item).getNearby_photos().get(0).getPhoto();
		}
		// Anything that is not a PhotoBean, including an empty list, gives -1.
		return item instanceof PhotoBean ? ((PhotoBean) item).getCreate_state() : -1;
	}

	@Test
	public void failedPhotoInTheFriendsFeedIsResent() throws Exception {
		// With the place hidden from all, as the privacy screen keeps it, photos go to the feed.
		SetState.getInstance().setPrivacyVisible("close");
		MainActivity main = publishWhileServerIsDown();
		// The feed screen is built from the activity that MainActivity started.
		FriendsTrendsActivity feed = Robolectric.buildActivity(FriendsTrendsActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		resend(feed, ((PullToRefreshListView) feed.findViewById(R.id.lv_friends_trends)).getRefreshableView());
	}

	@Test
	public void failedPhotoInTheNearbyListIsResent() throws Exception {
		MainActivity main = publishWhileServerIsDown();
		// Here the failed row is looked for in the main screen's own nearby list.
		resend(main, ((PullToRefreshListView) main.findViewById(R.id.lv_nearby_photo)).getRefreshableView());
	}
}
