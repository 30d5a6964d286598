package com.renvozo.meipai.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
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
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.PhotoApi;
import com.renvozo.meipai.api.params.QiniuUploadParams;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.photobean.PhotoUploadToken;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformToken;
import com.renvozo.meipai.db.DbTestSupport;
import com.renvozo.meipai.location.Locator;
import com.renvozo.meipai.push.Notifier;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.stubserver.StubServer;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.net.HttpRequestClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Accounts and photos on the stand-in server for the screen tests, made through the app's own Api
 * classes, and a wait that runs the main looper meanwhile.
 */
public final class ScreenTestSupport {

	/**
	 * One reply as the app's callback gets it, on the client's executor thread; make it as
	 * {@code new Reply<PhotoBean>() {}}. The field the reply filled tells which handler it reached.
	 */
	public static class Reply<T extends BaseBean> extends ApiCallback<T> {
		final CountDownLatch done = new CountDownLatch(1);
		public T bean;
		public ArrayList<T> list;
		public ErrorBean error;
		public APIException exception;

		@Override
		public void onProgress(int statusCode, T response) {
			bean = response;
			done.countDown();
		}

		@Override
		public void onSuccessList(int statusCode, ArrayList<T> response) {
			list = response;
			done.countDown();
		}

		@Override
		public void onException(APIException e) {
			exception = e;
			done.countDown();
		}

		@Override
		public void onError(ErrorBean errorBean) {
			error = errorBean;
			done.countDown();
		}

		/** Waits for the reply, which must have come through (an error bean is a reply). */
		public Reply<T> await() throws InterruptedException {
			assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
			assertNull(exception == null ? null : exception.getErrorType(), exception);
			return this;
		}

		/** The bean of a successful reply. */
		public T get() throws InterruptedException {
			await();
			assertNull(error == null ? null : error.getError(), error);
			return bean;
		}
	}

	/** A provider of the device's that a test stands up: what it doesn't answer does nothing. */
	public abstract static class DeviceProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The device's media store as an app with a target below 30 finds it: it takes each picture's
	 * row as the app puts it, and hands back the file's own Uri for a camera's file output that the
	 * app asks it to scan.
	 */
	public static class MediaStoreProvider extends DeviceProvider {
		private long rows;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, ++rows);
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	/**
	 * The stand-in server for one test, with the app pointed at it, as a JUnit rule:
	 * {@code @Rule public ScreenTestSupport.Server server = new ScreenTestSupport.Server();}
	 */
	public static class Server extends ExternalResource {
		public StubServer stub;

		@Override
		protected void before() throws Throwable {
			forgetSingletons();
			stub = StubServer.start(0);
			TestServerConfig.useApiServer(stub.baseUrl());
		}

		@Override
		protected void after() {
			try {
				waitForRequests();
				forgetSingletons();
				TestServerConfig.useApiServer("");
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				stub.stop();
			}
		}
	}

	/**
	 * Waits until the app's requests have all been answered, so that no late answer reaches the
	 * next test's application (its toasts, preferences and token) nor goes to the real hosts.
	 */
	public static void waitForRequests() throws Exception {
		Field executor = HttpRequestClient.class.getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
		waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
	}

	/**
	 * The stand-in server with the two accounts most screen tests need, signed up as
	 * RegisterFragment2 does: ann by e-mail and bob by phone number. Neither is logged in.
	 */
	public static class ServerWithTwoUsers extends Server {
		public OauthBean ann;
		public OauthBean bob;

		@Override
		protected void before() throws Throwable {
			super.before();
			ann = signUp("ann@example.com", "安娜");
			bob = signUp("13800000000", "小白");
		}
	}

	/**
	 * Robolectric makes a new application for each test, but the app's singletons outlive it:
	 * the DAOs' connections, the Notifier (with its context) and the Locator are made again on
	 * their next use, DeviceUtils reads the screen size the launcher saved again, and SetState,
	 * which keeps the preferences of the application it was made in, is made in this test's.
	 */
	public static void forgetSingletons() throws Exception {
		DbTestSupport.forgetConnections();
		Constructor<SetState> setState = SetState.class.getDeclaredConstructor();
		setState.setAccessible(true);
		Field settings = SetState.class.getDeclaredField("instance");
		settings.setAccessible(true);
		settings.set(null, setState.newInstance());
		Field notifier = Notifier.class.getDeclaredField("instance");
		notifier.setAccessible(true);
		notifier.set(null, null);
		forgetLocator();
		for (String name : new String[] { "screenWidth", "screenHeight", "density" }) {
			Field screen = DeviceUtils.class.getDeclaredField(name);
			screen.setAccessible(true);
			screen.set(null, screen.getType() == float.class ? (Object) 0f : (Object) 0);
		}
	}

	/**
	 * A locate round left running would report its failure 10 s on, to the screens of whichever
	 * test runs then: its timer is stopped, and the Locator and its observers forgotten.
	 */
	static void forgetLocator() throws Exception {
		Field instance = Locator.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Field timer = Locator.class.getDeclaredField("timeoutTimer");
		timer.setAccessible(true);
		Object locator = instance.get(null);
		if (locator != null && timer.get(locator) != null) {
			((Timer) timer.get(locator)).cancel();
		}
		instance.set(null, null);
		Field observers = Locator.class.getDeclaredField("observers");
		observers.setAccessible(true);
		((List<?>) observers.get(null)).clear();
	}

	/** The system GPS, switched on, with the Locator made again on it. */
	public static LocationManager freshLocator() throws Exception {
		forgetLocator();
		LocationManager manager = (LocationManager) MeiPaiApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return manager;
	}

	/** Registers as RegisterFragment2 does; the account's password is secret12. */
	public static OauthBean signUp(String account, String nickname) throws Exception {
		OauthUser user = new OauthUser();
		user.setUsername(account);
		user.setPassword("secret12");
		user.setScreen_name(nickname);
		user.setGender("f");
		Reply<OauthBean> created = new Reply<OauthBean>() {};
		new UserAPI(null).createUser(user, created);
		return created.get();
	}

	/** Keeps the token as the app does after a login, so the screens act as this user. */
	public static void logIn(OauthBean oauth) {
		OauthPreferences.saveOauth(MeiPaiApplication.getInstance(), oauth);
	}

	/**
	 * Publishes a 32x24 picture as UploadPhotoService does (token, upload, photos/create), with
	 * the other photo fields as params holds them (caption in province, geo, audio in category).
	 */
	public static PhotoBean postPhoto(OauthBean oauth, SearchParams params) throws Exception {
		PhotoApi api = new PhotoApi(oauth);
		Reply<PhotoUploadToken> token = new Reply<PhotoUploadToken>() {};
		api.getUploadToken(token);
		File jpeg = new File(MeiPaiApplication.getInstance().getCacheDir(), "photo.jpg");
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		Reply<PhotoBean> uploaded = new Reply<PhotoBean>() {};
		api.uploadToQiniu(new QiniuUploadParams(token.get(), jpeg), uploaded);
		params.setKeyword(uploaded.get().getOriginal_pic());
		Reply<PhotoBean> created = new Reply<PhotoBean>() {};
		api.createPhoto(params, created);
		return created.get();
	}

	/** A photo with only its caption, published as postPhoto does. */
	public static PhotoBean postPhoto(OauthBean oauth, String caption) throws Exception {
		SearchParams params = new SearchParams();
		params.setProvince(caption);
		return postPhoto(oauth, params);
	}

	/** Binds a Weibo account, known to the stand-in server by its token, to the user. */
	public static void bindWeibo(OauthBean who, String token) throws Exception {
		ExternalPlatformToken weibo = new ExternalPlatformToken();
		weibo.setPlatform("weibo");
		weibo.setExternal_token(token);
		Reply<BindInfoBean> bound = new Reply<BindInfoBean>() {};
		new UserAPI(who).connectPlatform(weibo, bound);
		bound.get();
	}

	/**
	 * Starts the app from the launcher, which keeps the screen's size and routes on after a second,
	 * then opens the photo detail as the photo lists do (the bean in KEY_BUNDLE_PHOTO_BEAN) and
	 * waits until the first page of comments has come, or their absence: the footer no longer says
	 * loading.
	 */
	public static PhotoDetailActivity openDetail(PhotoBean photo) throws Exception {
		Robolectric.buildActivity(StartupActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent intent = new Intent(MeiPaiApplication.getInstance(), PhotoDetailActivity.class);
		intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", photo);
		final PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
		final String loading = activity.getString(R.string.loading);
		waitFor(() -> activity.findViewById(R.id.rl_no_comment).getVisibility() == View.GONE
				|| !loading.equals(((TextView) activity.findViewById(R.id.tv_photo_detail_row_comment_nodata)).getText().toString()));
		return activity;
	}

	/** Scrolls the list until row shows, then drags the list up past its end, as a finger does. */
	public static void pullFromEnd(PullToRefreshListView view, final int row) throws Exception {
		final ListView list = view.getRefreshableView();
		list.setSelection(row);
		waitFor(() -> list.getLastVisiblePosition() >= row);
		drag(view, 300, 250, 240, 0);
	}

	/** A finger put down at the first y, moved through the others and lifted at the last. */
	public static void drag(View view, int... ys) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	/** Runs the main looper until done holds, for at most 20 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(done, true);
	}

	/**
	 * Waits until done holds, for at most 20 s, running the main looper meanwhile or, without
	 * runLooper, holding it: then only the app's worker threads move on.
	 */
	public static void waitFor(Callable<Boolean> done, boolean runLooper) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			if (runLooper) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
