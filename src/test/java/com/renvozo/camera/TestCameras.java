package com.renvozo.camera;

import android.hardware.Camera;

import org.robolectric.shadows.ShadowCamera;

/**
 * The test device's cameras as ShadowCamera reports them: back (0) and front (1).
 */
final class TestCameras {

	private TestCameras() {
	}

	static void install() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		front.orientation = 270;
		ShadowCamera.addCameraInfo(1, front);
		// ShadowCamera's default picture sizes stop at 800x600; a back camera offers 720p and more,
		// which is what the camera keeps for the back camera.
		Camera camera = Camera.open(0);
		camera.getParameters().set("picture-size-values", "2560x1440,1280x720");
		camera.release();
	}

	/** Waits for the camera screen to take input; it unlocks after 1 s on a Timer thread. */
	static void waitUntilReady(CameraActivity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!activity.isReady && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}
}
