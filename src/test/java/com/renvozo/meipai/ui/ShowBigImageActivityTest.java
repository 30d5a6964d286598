/*
 * Opens a posted photo's detail, waits for its original to be cached and taps it to open the
 * full-screen viewer. It then checks the viewer's image matrix and that only a tap, not a drag,
 * closes it.
 */
package com.renvozo.meipai.ui;

import static com.renvozo.meipai.ui.ScreenTestSupport.logIn;
import static com.renvozo.meipai.ui.ScreenTestSupport.signUp;
import static com.renvozo.meipai.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.api.params.SearchParams;
import com.renvozo.meipai.bean.photobean.PhotoBean;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The full-screen viewer as the photo detail opens it, on the image the detail has cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeiPaiApplication.class)
public class ShowBigImageActivityTest {
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	/**
	 * Builds one touch event with no meta state. Every call uses the current uptime for both its
	 * down time and its event time.
	 */
	private static MotionEvent touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}

	@Test
	public void tappedPhotoShowsCentredAndADragKeepsItATapClosesIt() throws Exception {
		OauthBean ann = signUp("ann@example.com", "安娜");
		final PhotoBean photo = ScreenTestSupport.postPhoto(ann, new SearchParams());
		logIn(ann);
		final PhotoDetailActivity detail = ScreenTestSupport.openDetail(photo);
		// The detail loads the original into the image cache, then binds the tap 200 ms after.
		waitFor(() -> new File(detail.getImageFetcher().getCachePath(photo.getOriginal_pic()) + ".0").isFile());
		// 250 ms is past the 200 ms delay, so the click below reaches the bound handler.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		detail.findViewById(R.id.iv_nearby_photo_row_play_bg).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();

		final ShowBigImageActivity viewer = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();
		// The viewer fills bitmap after setup returns, so the matrix is read only once the bitmap
		// is there.
		waitFor(() -> viewer.bitmap != null);
		// 32x24 is smaller than the screen: shown at 1:1 in the middle.
		float[] m = new float[9];
		viewer.imageView.getImageMatrix().getValues(m);
		assertEquals(1f, m[Matrix.MSCALE_X], 0.001f);
		// Centring puts half the spare space on each side: on a 480-pixel-wide screen the x offset
		// is (480 - 32) / 2 = 224. The 0.5 tolerance covers half-pixel rounding.
		assertEquals((viewer.screenMetrics.widthPixels - 32) / 2f, m[Matrix.MTRANS_X], 0.5f);
		assertEquals((viewer.screenMetrics.heightPixels - 24) / 2f, m[Matrix.MTRANS_Y], 0.5f);

		// A 60-pixel move between down and up is a drag, which must leave the viewer open.
		viewer.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		viewer.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 100));
		viewer.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 100));
		assertFalse(viewer.isFinishing());
		// A 1-pixel move still counts as a tap, which closes the viewer.
		viewer.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		viewer.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 101, 100));
		assertTrue(viewer.isFinishing());
	}
}
