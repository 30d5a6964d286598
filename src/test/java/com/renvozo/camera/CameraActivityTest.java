/*
 * Drives the camera screen with the shadow cameras from TestCameras. A back-camera shot must
 * request focus and wait for the focus callback, then hand the unmirrored JPEG to the editor
 * through CaptureState. The first shot on a device whose report flag is cleared posts one device
 * report to the test server. A stored torch flash mode selects the torch icon. Each test launches
 * through CameraLauncher, builds CameraActivity from the intent that was started, and destroys it
 * at the end.
 */
package com.renvozo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageButton;

import com.renvozo.camera.base.CameraHolder;
import com.renvozo.camera.base.CaptureState;
import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.meipai.ui.ScreenTestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	/**
	 * The rule's stub records the requests the screen sends, and firstShotSendsTheDeviceReport
	 * reads its device reports.
	 */
	@Rule
	public ScreenTestSupport.Server server = new ScreenTestSupport.Server();

	@Before
	public void setUp() {
		TestCameras.install();
		// Normal (SurfaceView) preview, and the one-time device report already sent.
		CameraSettings.setCameraModeType(2);
		// True marks the report as already sent, so only the test that clears the flag expects a
		// report.
		CameraSettings.setCameraValue(true);
	}

	/**
	 * A plain host activity calls CameraLauncher, and the intent it started becomes the camera
	 * screen's intent.
	 */
	private static ActivityController<CameraActivity> startCamera() {
		Activity host = Robolectric.setupActivity(Activity.class);
		CameraLauncher.startCamera(host, false);
		return Robolectric.buildActivity(CameraActivity.class, shadowOf(host).getNextStartedActivity()).setup();
	}

	/**
	 * The window's surface arrives as on a device; the preview attaches and first-time setup
	 * (focus, orientation) runs from message 8. Returns once the screen takes input.
	 */
	private static SurfaceHolder attachSurface(CameraActivity activity) throws Exception {
		// A Surface over a detached SurfaceTexture gives the holder a real Surface object to
		// return.
		final Surface surface = new Surface(new SurfaceTexture(false));
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}

			@Override
			public boolean isCreating() {
				return true;
			}
		};
		// The test calls the callback directly with a 640 x 480 RGBA surface, because no window
		// surface ever arrives under Robolectric.
		activity.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480);
		// This idle delivers the messages the call posted, including the first-time setup.
		shadowOf(Looper.getMainLooper()).idle();
		TestCameras.waitUntilReady(activity);
		return holder;
	}

	@Test
	public void backCameraFocusesShootsAndHandsThePictureToTheEditor() throws Exception {
		ActivityController<CameraActivity> controller = startCamera();
		CameraActivity activity = controller.get();
		Camera camera = CameraHolder.getInstance().getCamera();
		assertNotNull("the back camera is open", camera);
		// The preview must run on exactly the holder that attachSurface handed over.
		assertEquals(attachSurface(activity), shadowOf(camera).getPreviewDisplay());

		activity.findViewById(ResourceUtils.getViewId("btn_takephoto")).performClick();
		// The click only requests focus, and the picture waits for the callback, which the test
		// fires with success true as a device would.
		assertTrue("the back camera focuses before the shot", shadowOf(camera).hasRequestedAutoFocus());
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// Advancing the main looper by 300 ms lets the delayed steps after focus run until the
		// editor is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureBeautyActivity.class.getName(), editor.getComponent().getClassName());
		// The default is true, so this assertion passes only if the extra is present and set to
		// false.
		assertFalse(editor.getBooleanExtra("HAS_LIVE_EFFECT", true));
		assertNotNull("the JPEG waits in CaptureState", CaptureState.getInstance().getData());
		assertFalse("a back-camera shot is not mirrored", CaptureState.getInstance().isMirror());
		controller.pause().stop().destroy();
	}

	@Test
	public void firstShotSendsTheDeviceReport() throws Exception {
		// Clearing the flag makes this shot the device's first one.
		CameraSettings.setCameraValue(false);
		ActivityController<CameraActivity> controller = startCamera();
		attachSurface(controller.get());
		controller.get().findViewById(ResourceUtils.getViewId("btn_takephoto")).performClick();
		ScreenTestSupport.waitFor(() -> server.stub.deviceReports().size() == 1);

		String[] report = server.stub.deviceReports().get(0);
		assertEquals("androidxx", report[0]);
		// The report's third field is pipe-separated: the model comes first and the camera index
		// fifth, here 0 for the back camera.
		String[] data = report[2].split("\\|");
		assertEquals(Build.MODEL, data[0]);
		assertEquals("back camera", "0", data[4]);
		// The picture sizes that TestCameras installed appear between pipes, in their stored
		// order.
		assertTrue(report[2].contains("|2560x1440,1280x720|"));
		// The flag is set again once the report has gone out.
		assertTrue(CameraSettings.isCameraValue());
		controller.pause().stop().destroy();
	}

	@Test
	public void storedTorchModeShowsTheTorchIcon() {
		// Flash mode 3 is stored before the screen starts, so the icon reflects the stored value
		// when the screen is created.
		CameraSettings.setFlashMode(3);
		ActivityController<CameraActivity> controller = startCamera();
		ImageButton flash = (ImageButton) controller.get().findViewById(ResourceUtils.getViewId("btn_flash"));
		// getCreatedFromResId tells which drawable resource the button's image was loaded from.
		assertEquals(ResourceUtils.getDrawableId("camera_flash_torch_icon"),
				shadowOf(flash.getDrawable()).getCreatedFromResId());
		controller.pause().stop().destroy();
	}
}
