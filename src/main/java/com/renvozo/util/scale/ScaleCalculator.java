package com.renvozo.util.scale;

/**
 * Scale factors for fitting an image into a box.
 */
public class ScaleCalculator {

	/**
	 * The factor that brings srcWidth x srcHeight to maxWidth x maxHeight: with containCrop the
	 * image covers the box (the larger ratio), else it fits inside it (the smaller). Never above 1,
	 * so small images are not enlarged: 1000x750 into 480x480 gives 0.48, or 0.64 with containCrop.
	 */
	public static float calculateScale(float maxWidth, float maxHeight, float srcWidth, float srcHeight,
			boolean containCrop) {
		float widthRatio = maxWidth / srcWidth;
		float heightRatio = maxHeight / srcHeight;
		float scale = containCrop ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
		return Math.min(scale, 1f);
	}
}
