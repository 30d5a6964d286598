/*
 * Runs the calibration screen opened from settings for the back camera. The user starts the
 * calibration, turns the preview once, and then confirms that it is upright. The test expects one
 * quarter turn stored for the rear camera and nothing stored for the front one. Each step is a
 * button on the CorrectDialogFragment tagged "dialog".
 */
package com.renvozo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.util.SharedPrefsUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraAdjustActivityTest {

	@Before
	public void setUp() {
		TestCameras.install();
	}

	/**
	 * The dialog is looked up again on every click. Idling before the click lets the fragment
	 * transaction commit, and idling after runs the work the click posted.
	 */
	private static void click(CameraAdjustActivity activity, String button) {
		shadowOf(Looper.getMainLooper()).idle();
		CorrectDialogFragment dialog = (CorrectDialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("dialog");
		dialog.getDialog().findViewById(ResourceUtils.getViewId(button)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void previewTurnedOnceIsStoredForTheBackCamera() {
		// From settings: calibration of the primary (back) camera.
		Activity host = Robolectric.setupActivity(Activity.class);
		CameraLauncher.startCameraAdjust(host);
		ActivityController<CameraAdjustActivity> controller = Robolectric
				.buildActivity(CameraAdjustActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		CameraAdjustActivity activity = controller.get();

		click(activity, "btn_correct_left"); // start
		click(activity, "btn_correct_right"); // not upright: a quarter turn
		// The delayed work from the turn finishes before the upright answer is given.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		click(activity, "btn_correct_left"); // upright now

		// The stored value 1 matches the single quarter turn taken above.
		assertEquals(1, CameraSettings.getNewRearOrientation());
		assertFalse("nothing stored for the front camera",
				SharedPrefsUtils.getDefaultPrefs().contains("NEW_FRONT_ORITATION_NEW"));
		controller.pause().stop().destroy();
	}
}
