/*
 * Covers the camera test screens and one decode path. The test screen toggles the stored camera
 * mode and starts either calibration or the camera. The save screen writes and shows the picture
 * the renderer holds. BitmapUtils.decodeFile applies an EXIF transpose.
 */
package com.renvozo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.ImageView;

import com.renvozo.camera.util.BitmapUtils;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.RendererHolder;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.meipai.ui.ScreenTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The camera test screens: the one that opens the camera and switches its mode, and the save screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraTestActivityTest {
	@Before
	public void cameras() {
		TestCameras.install();
	}

	@Test
	public void testScreenSwitchesToNormalModeAndOpensTheCamera() {
		// Starting from mode 1, one tap on the exchange button must store mode 2 and show its
		// toast.
		CameraSettings.setCameraModeType(1);
		CameraTestActivity activity = Robolectric.setupActivity(CameraTestActivity.class);
		activity.findViewById(ResourceUtils.getViewId("btn_camera_mode_exchange")).performClick();
		assertEquals(2, CameraSettings.getCameraModeType());
		assertEquals("普通模式", ShadowToast.getTextOfLatestToast());

		// This device is in no list: its first camera start calibrates, the next one shoots.
		activity.findViewById(ResourceUtils.getViewId("btn_camera")).performClick();
		// Each getNextStartedActivity call consumes one started intent, so the two assertions see
		// the two launches in order.
		assertEquals(CameraAdjustActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(ResourceUtils.getViewId("btn_camera")).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void saveScreenSavesThePictureAndShowsIt() throws Exception {
		// The picture the renderer holds, as after a shot.
		File taken = File.createTempFile("taken", ".jpg");
		try (OutputStream out = new FileOutputStream(taken)) {
			// A blank 32 x 24 JPEG is enough, because the test checks only that a picture is saved
			// and shown.
			Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The renderer comes from a static holder, so the save screen finds this picture without
		// any intent extras.
		RendererHolder.getRenderer().insertImage(taken.getPath());

		final ImageView shown = (ImageView) Robolectric.setupActivity(CameraTestSaveActivity.class)
				.findViewById(ResourceUtils.getViewId("imgv_show"));
		// The picture is not yet shown when setup returns, so the test waits for a drawable.
		ScreenTestSupport.waitFor(() -> shown.getDrawable() != null);
		// The save screen writes to a fixed file name at the root of external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "JavaBitmap.jpg").isFile());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void transposedPhotoIsShownUpright() throws Exception {
		// 40 x 20, left half black, stored transposed: upright it is 20 x 40 with the black half on top.
		Bitmap stored = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		stored.eraseColor(Color.WHITE);
		// The default Paint fills in black, so columns 0 to 19 turn black and columns 20 to 39
		// stay white.
		new Canvas(stored).drawRect(0, 0, 20, 20, new Paint());
		File photo = File.createTempFile("transposed", ".jpg");
		try (OutputStream out = new FileOutputStream(photo)) {
			stored.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ExifInterface exif = new ExifInterface(photo.getPath());
		// TRANSPOSE mirrors across the main diagonal, so stored pixel (x, y) shows at (y, x). The
		// black left half therefore becomes the top half of a 20 x 40 picture.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_TRANSPOSE));
		exif.saveAttributes();

		// The 1200 x 1200 limits are larger than the picture in both directions.
		Bitmap shown = BitmapUtils.decodeFile(photo.getPath(), 1200, 1200);
		assertEquals(20, shown.getWidth());
		// Pixel (10, 5) lies in the black top half and pixel (10, 35) in the white bottom half;
		// the thresholds leave room for JPEG noise.
		assertTrue(Color.red(shown.getPixel(10, 5)) < 64);
		assertTrue(Color.red(shown.getPixel(10, 35)) > 192);
	}
}
