package com.renvozo.helper;

import com.renvozo.render.Rotation;

/**
 * 纹理坐标：四个顶点的(s,t)，顺序与GPURenderer.CUBE_VERTICES相同（左下、右下、左上、右上）
 */
public class TextureCoords {
	/** The unrotated coordinates; t runs downwards, so the image's top row is at t = 0. */
	public static final float TEXTURE_COORDS[] = { 0.0f, 1.0f, 1.0f, 1.0f,
			0.0f, 0.0f, 1.0f, 0.0f, };
	private static final float ROTATED_90[] = { 1.0f, 1.0f, 1.0f, 0.0f, 0.0f,
			1.0f, 0.0f, 0.0f, };
	private static final float ROTATED_180[] = { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f,
			1.0f, 0.0f, 1.0f, };
	private static final float ROTATED_270[] = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f,
			0.0f, 1.0f, 1.0f, };

	/**
	 * Returns a new array of eight floats: the coordinates for the rotation, then s mirrored
	 * (1 - s) if flipHorizontal and t mirrored if flipVertical.
	 */
	public static float[] getRotation(Rotation rotation, boolean flipHorizontal,
			boolean flipVertical) {
		float[] coords;
		switch (rotation) {
		case ROTATION_90:
			coords = ROTATED_90.clone();
			break;
		case ROTATION_180:
			coords = ROTATED_180.clone();
			break;
		case ROTATION_270:
			coords = ROTATED_270.clone();
			break;
		default:
			coords = TEXTURE_COORDS.clone();
			break;
		}
		for (int i = 0; i < coords.length; i += 2) {
			if (flipHorizontal) {
				coords[i] = 1.0f - coords[i];
			}
			if (flipVertical) {
				coords[i + 1] = 1.0f - coords[i + 1];
			}
		}
		return coords;
	}
}
