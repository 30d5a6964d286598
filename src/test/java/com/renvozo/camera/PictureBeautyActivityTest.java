/*
 * Exercises the photo editor. It receives the shot through the CaptureState singleton plus intent
 * extras, and renders it with the filter index stored as the capture's rotation. On next it saves
 * a full JPEG in the app's folder and an upload copy, then opens the share screen with the
 * campaign id. The other tests cover a gallery insert that the provider refuses and a cancelled
 * touch on the voice button.
 */
package com.renvozo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.renvozo.camera.base.CaptureState;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.ui.ScreenTestSupport;
import com.renvozo.meipai.ui.SharePhotoActivity;
import com.renvozo.meipai.util.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class PictureBeautyActivityTest {

	/** Runs the main looper until the editor's worker threads have delivered what is awaited. */
	private static void await(Callable<Boolean> done) throws Exception {
		// Five seconds of wall time bound the wait. On timeout the loop simply ends, and the
		// caller's assertions report what is missing.
		long end = System.currentTimeMillis() + 5000;
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Sleeping lets the worker threads progress. Idling then runs what they posted to the
			// main looper; without it their results would never reach the views.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A media store that refuses every row, as when the card is not available. */
	public static class RefusingMediaStore extends ScreenTestSupport.DeviceProvider {
	}

	@Test
	public void aPictureTheGalleryRefusesGivesNoUri() {
		// With the refusing provider registered under the media store authority, the insert fails
		// and the helper must return null instead of a Uri.
		Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
		assertNull(StorageUtil.insertImageToGallery("/sdcard/a.jpg", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void rendersTheCameraFilterSavesAJpegAndOpensTheShareScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OauthBean signedIn = new OauthBean();
		signedIn.setAccess_token("token");
		// A saved access token makes the editor run as for a signed-in user.
		OauthPreferences.saveOauth(app, signedIn);
		// A mounted card with room for the save (50 MB needed).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Total, free and available are 100000 blocks each, which at the shadow's block size is
		// above the 50 MB the save needs.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The saved picture goes to the gallery.
		Robolectric.setupContentProvider(ScreenTestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
		// The camera left a shot taken with filter 101 (stored as the capture's rotation).
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The reset clears whatever an earlier test left in the singleton before the new data goes
		// in.
		CaptureState.reset();
		// Earlier tests may have saved pictures in the same folder.
		for (File old : new File(StorageUtil.getStorageDir()).listFiles()) {
			// Emptying the folder means the .jpg count below sees only this test's save.
			old.delete();
		}
		CaptureState.getInstance().setData(jpeg.toByteArray());
		// Rotation 101 carries the filter index, which the editor must read back as effectIndex.
		CaptureState.getInstance().setRotation(101);
		// Campaign 7 must come out on the share intent, and HAS_LIVE_EFFECT is false as the camera
		// screen sends it for a plain shot.
		Intent fromCamera = new Intent(app, PictureBeautyActivity.class)
				.putExtra("ARG_CAMPAIGN_ID", 7).putExtra("HAS_LIVE_EFFECT", false);

		ActivityController<PictureBeautyActivity> controller = Robolectric
				.buildActivity(PictureBeautyActivity.class, fromCamera).setup();
		final PictureBeautyActivity activity = controller.get();
		final ImageView photo = (ImageView) activity.findViewById(ResourceUtils.getViewId("ivw_beautied_photo"));
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return photo.getDrawable() != null;
			}
		});
		assertEquals(101, activity.effectIndex);

		activity.findViewById(ResourceUtils.getViewId("btn_next")).performClick();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The test peeks rather than gets, so the intent stays available for the
				// assertions below.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(SharePhotoActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(7, share.getIntExtra("ARG_CAMPAIGN_ID", 0));
		assertTrue(share.getBooleanExtra("ARG_NEED_PRE_UPLOAD_PHOTO", false));
		// ARG_PATH names the upload copy, and a successful decode shows that it is a readable
		// image.
		assertNotNull("the upload copy is a JPEG", BitmapFactory.decodeFile(share.getStringExtra("ARG_PATH")));
		File[] saved = new File(StorageUtil.getStorageDir()).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jpg");
			}
		});
		// The folder was emptied above, so the single .jpg here is this test's full-size save.
		assertEquals("the full picture is in the app's folder", 1, saved.length);
		assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
		controller.pause().stop().destroy();
	}

	@Test
	public void aCancelledTouchOnTheVoiceButtonEndsTheRecording() {
		OauthBean signedIn = new OauthBean();
		signedIn.setAccess_token("token");
		OauthPreferences.saveOauth(RuntimeEnvironment.getApplication(), signedIn);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		CaptureState.reset();
		CaptureState.getInstance().setData(jpeg.toByteArray());
		ActivityController<PictureBeautyActivity> controller = Robolectric.buildActivity(PictureBeautyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PictureBeautyActivity.class)).setup();
		PictureBeautyActivity activity = controller.get();

		// Pressing down starts recording immediately, with no looper idle needed before the check.
		activity.voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(activity.isRecording);
		// A cancel must stop the recording and restore the button's prompt text, as the next two
		// assertions check.
		activity.voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertFalse("the recording stops", activity.isRecording);
		assertEquals(activity.getString(R.string.press_add_voice), activity.voiceButton.getText().toString());
		controller.pause().stop().destroy();
	}
}
