package com.renvozo.meipai.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import com.renvozo.stubserver.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Accounts and photos on the stand-in server for the screen tests, made through the app's own Api
 * classes, and a wait that runs the main looper meanwhile.
 */
public final class ScreenTestSupport {

	/** One reply as the app's callback gets it; make it as {@code new Reply<PhotoBean>() {}}. */
	public static class Reply<T extends BaseBean> extends ApiCallback<T> {
		final CountDownLatch done = new CountDownLatch(1);
		T bean;
		ErrorBean error;

		@Override
		public void onProgress(int statusCode, T response) {
			bean = response;
			done.countDown();
		}

		@Override
		public void onSuccessList(int statusCode, ArrayList<T> response) {
			done.countDown();
		}

		@Override
		public void onException(APIException e) {
			done.countDown();
		}

		@Override
		public void onError(ErrorBean errorBean) {
			error = errorBean;
			done.countDown();
		}

		/** The bean of a successful reply. */
		public T get() throws InterruptedException {
			assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
			assertNull(error == null ? null : error.getError(), error);
			return bean;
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
			stub = StubServer.start(0);
			TestServerConfig.useApiServer(stub.baseUrl());
		}

		@Override
		protected void after() {
			try {
				TestServerConfig.useApiServer("");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			stub.stop();
		}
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

	/**
	 * Opens the photo detail as the photo lists do (the bean in KEY_BUNDLE_PHOTO_BEAN) and waits
	 * until the first page of comments has come, or their absence: the footer no longer says
	 * loading.
	 */
	public static PhotoDetailActivity openDetail(PhotoBean photo) throws Exception {
		Intent intent = new Intent(MeiPaiApplication.getInstance(), PhotoDetailActivity.class);
		intent.putExtra("KEY_BUNDLE_PHOTO_BEAN", photo);
		final PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
		final String loading = activity.getString(R.string.loading);
		waitFor(() -> activity.findViewById(R.id.rl_no_comment).getVisibility() == View.GONE
				|| !loading.equals(((TextView) activity.findViewById(R.id.tv_photo_detail_row_comment_nodata)).getText().toString()));
		return activity;
	}

	/** Runs the main looper until done holds, for at most 20 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
