package com.mt.image;

/**
 * Stand-in for the vendor's native image processor, which can't be had here: the one shared
 * editor, which hands back the picture it is given unchanged (see AvatarEditFragment).
 */
public class ImageProcessor extends AvatarEditFragment {
	private static final ImageProcessor instance = new ImageProcessor();

	public static ImageProcessor getInstance() {
		return instance;
	}
}
