/*
 * Checks the album chooser on the camera screen. With two gallery apps registered for image
 * picking, the first tap on the album button shows the chooser dialog. Ticking the default box and
 * then picking an app launches a GET_CONTENT intent aimed at that package and stores the package.
 * The next tap skips the dialog and opens the stored app directly.
 */
package com.renvozo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.renvozo.camera.util.CameraLauncher;
import com.renvozo.camera.util.CameraSettings;
import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.meipai.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AlbumChooserDialogTest {

	@Before
	public void setUp() throws Exception {
		TestCameras.install();
		CameraSettings.setCameraModeType(2);
		// Two gallery apps answer GET_CONTENT image/*.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Each app needs both an activity entry and a matching image filter, or the package
		// manager would not return it for an image GET_CONTENT query.
		for (String pkg : new String[] { "com.example.gallery", "com.example.photos" }) {
			ComponentName picker = new ComponentName(pkg, pkg + ".PickActivity");
			pm.addActivityIfNotPresent(picker);
			IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
			filter.addDataType("image/*");
			pm.addIntentFilterForActivity(picker, filter);
		}
	}

	@Test
	public void listsTheGalleryAppsAndRemembersTheTickedOne() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		CameraLauncher.startCamera(host, false);
		// The camera screen is built from the intent CameraLauncher started, so it gets the same
		// extras as a real launch.
		ActivityController<CameraActivity> controller = Robolectric
				.buildActivity(CameraActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		CameraActivity activity = controller.get();
		// The screen ignores input until isReady turns true, so a click made before this returns
		// would do nothing.
		TestCameras.waitUntilReady(activity);
		View album = activity.findViewById(ResourceUtils.getViewId("btn_album"));

		album.performClick();
		// DialogFragment.show commits through the main looper, so without this idle
		// findFragmentByTag would still return null.
		shadowOf(Looper.getMainLooper()).idle();
		AlbumChooserDialog chooser = (AlbumChooserDialog) activity.getSupportFragmentManager()
				.findFragmentByTag(AlbumChooserDialog.TAG);
		Dialog dialog = chooser.getDialog();
		// One row: both apps, the third slot left empty.
		assertEquals(View.VISIBLE, dialog.findViewById(ResourceUtils.getViewId("rLayout_app2")).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(ResourceUtils.getViewId("rLayout_app3")).getVisibility());
		// Ticking the default box before choosing an app is what makes the choice remembered for
		// later taps.
		dialog.findViewById(R.id.rbt_choose_default).performClick();
		dialog.findViewById(ResourceUtils.getViewId("rLayout_app1")).performClick();

		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The test compares the launched package with the stored default rather than with a fixed
		// name, so it holds whichever gallery sits in the first slot.
		assertEquals(pick.getPackage(), AlbumChooserDialog.getDefaultAlbumPackage());

		// The next tap goes straight to the remembered app.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		album.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pick.getPackage(), shadowOf(activity).getNextStartedActivity().getPackage());
		// No chooser fragment appears this time, because a default package now exists.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(AlbumChooserDialog.TAG));
		// Moving the screen through pause, stop and destroy runs its teardown inside the test.
		controller.pause().stop().destroy();
	}
}
