package com.renvozo.camera.base;

/**
 * A picture size with its megapixel label. Sorting puts the largest area first.
 */
public class PictureSize implements Comparable<PictureSize> {
	public final int width;
	public final int height;
	public final String label;

	public PictureSize(int width, int height, String label) {
		this.width = width;
		this.height = height;
		this.label = label;
	}

	@Override
	public int compareTo(PictureSize other) {
		long area = (long) width * height;
		long otherArea = (long) other.width * other.height;
		return area > otherArea ? -1 : (area < otherArea ? 1 : 0);
	}
}
