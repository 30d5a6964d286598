/*
 * Static helpers for camera screens: turning display rotation and sensor orientation into preview
 * and picture rotations, choosing a preview size, mapping face coordinates to view pixels,
 * snapping orientation angles with hysteresis, and fading views. Each method works only on its
 * arguments, the camera info it looks up and the view it is given; none keeps state between calls.
 */
package com.renvozo.camera.util;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.renvozo.camera.base.CameraHolder;

import java.util.List;

public class CameraUtil {
	public static int dpToPx(int dp) {
		return Math.round(DeviceUtils.getDensity() * dp);
	}

	/**
	 * Facing value 1 is the front camera, whose preview is mirrored, so its sum is negated. Front
	 * with orientation 270 and degrees 90 gives (270+90)%360 = 0, then (360-0)%360 = 0; back with
	 * orientation 90 and degrees 0 gives 90.
	 */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraId, info);

		int result;
		if (info.facing == 1) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	public static int clamp(int x, int min, int max) {
		if (x > max)
			return max;
		if (x < min)
			return min;
		return x;
	}

	/**
	 * A null activity or an unrecognised rotation constant gives 0.
	 */
	public static int getActivityRotation(Activity activity) {
		int rotation = 0;
		if (activity != null) {
			int rotationEnum = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			Debug.warn("Util", "getActivityRotation:" + rotationEnum);
			switch (rotationEnum) {
			case Surface.ROTATION_90:
				rotation = 90;
				break;
			case Surface.ROTATION_180:
				rotation = 180;
				break;
			case Surface.ROTATION_270:
				rotation = 270;
				break;
			case Surface.ROTATION_0:
			default:
				rotation = 0;
			}
		}
		return rotation;
	}

	/**
	 * Among sizes within 0.1 of targetRatio, picks the height closest to the shorter display side;
	 * if none qualify, the ratio test is dropped. With a 1080 short side and target 4/3, 1440x1080
	 * wins and 1920x1080 (ratio 1.78) is skipped. A null or empty list gives null.
	 */
	public static Camera.Size getOptimalPreviewSize(Activity currentActivity,
			List<Camera.Size> sizes, double targetRatio) {
		final double ASPECT_TOLERANCE = 0.1;
		if (sizes == null)
			return null;
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		Display display = currentActivity.getWindowManager()
				.getDefaultDisplay();
		int targetHeight = Math.min(display.getHeight(), display.getWidth());
		if (targetHeight <= 0) {
			targetHeight = display.getHeight();
		}
		double rightDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < rightDiff) {
				optimalSize = size;
				rightDiff = Math.abs(size.height - targetHeight);
			}
		}
		if (optimalSize == null) {
			Log.w("Util", "No preview size match the aspect ratio");
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Maps face coordinates in the -1000..1000 range to view pixels: optional mirror, rotation,
	 * scale by view size over 2000, then a shift to the view centre. Unmirrored and unrotated in a
	 * 720x1280 view, (1000,1000) becomes (360,640), then (720,1280).
	 */
	public static void setFaceMatrix(Matrix matrix, boolean mirror,
			int displayOrientation, int viewWidth, int viewHeight) {
		matrix.setScale(mirror ? -1 : 1, 1);
		matrix.postRotate(displayOrientation);
		matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
		matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
	}

	public static void logRect(RectF rect, String name) {
		Debug.warn("Util", name + "=(" + rect.left + "," + rect.top + ","
				+ rect.right + "," + rect.bottom + ")");
	}

	/**
	 * A rotation of -1 leaves 0. Back camera with orientation 90 at rotation 90 gives 180; front
	 * camera with orientation 270 at rotation 90 gives (270-90+360)%360 = 180.
	 */
	public static void applyRotation(Camera.Parameters parameters, int cameraId,
			int rotation) {
		int result = 0;
		if (rotation != -1) {
			Camera.CameraInfo[] cameras = CameraHolder.getInstance()
					.getCameraInfoArray();
			android.hardware.Camera.CameraInfo info = cameras[cameraId];
			if (info.facing == 1) {
				result = (info.orientation - rotation + 360) % 360;
			} else {
				result = (info.orientation + rotation) % 360;
			}
		}
		parameters.setRotation(result);
	}

	public static void fadeIn(final View view) {
		if (view.getVisibility() == View.VISIBLE)
			return;
		view.setVisibility(View.VISIBLE);
		Animation animation = new AlphaAnimation(0F, 1F);
		animation.setDuration(400L);
		view.startAnimation(animation);
	}

	private static final int ANGLE_MARGIN = 50;

	public static void assertTrue(boolean condition) {
		if (!condition) {
			throw new AssertionError();
		}
	}

	/**
	 * Keeps lastRotation until degrees are at least ANGLE_MARGIN away, measured the short way
	 * round. Last 90: degrees 130 stays 90, degrees 145 snaps to (145+45)/90*90 = 180. Last 0 with
	 * degrees 350 is only 10 away and stays 0.
	 */
	public static int snapRotation(int degrees, int lastRotation) {
		boolean needSnap = true;
		if (lastRotation != -1) {
			int diff = Math.abs(degrees - lastRotation);
			int min = Math.min(diff, 360 - diff);
			needSnap = min >= ANGLE_MARGIN;
		}

		if (needSnap) {
			int rotation = (degrees + 45) / 90 * 90;
			return rotation % 360;
		}
		return lastRotation;
	}

	public static void fadeOut(final View view) {
		if (view.getVisibility() != 0)
			return;
		Animation animation = new AlphaAnimation(1F, 0F);
		animation.setDuration(400L);
		view.startAnimation(animation);
		view.setVisibility(View.INVISIBLE);
	}

	static {
		defaultWidth = 720;
		defaultHeight = 480;
		sizeBuffer = new int[2];
	}

	private static int defaultWidth;
	private static int defaultHeight;
	private static int sizeBuffer[];
}
