/*
 * Builds, per camera, a list of supported picture sizes that carry a known megapixel and 4:3 or
 * 16:9 label, persists it as text in the default preferences, and picks one size to shoot at.
 * cachePictureSizes reads the camera parameters only while nothing is saved, fills the static list
 * and writes the text. getPictureSizeList returns that list or, after a restart, one parsed from
 * the text. getOptimalPictureSize uses the index saved in CameraSettings, or searches by screen
 * aspect and pixel count and saves the result.
 */
package com.renvozo.camera.util;

import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import com.renvozo.camera.base.PictureSize;
import com.renvozo.camera.device.CameraDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSizeUtils {

	private static final String TAG = PictureSizeUtils.class.getSimpleName();

	/**
	 * Per-camera in-memory lists, empty until cachePictureSizes fills them; getPictureSizeList
	 * hands out these same instances.
	 */
	private static ArrayList<PictureSize> frontPictureSizes = new ArrayList<PictureSize>();
	private static ArrayList<PictureSize> backPictureSizes = new ArrayList<PictureSize>();

	public static PictureSize getOptimalPictureSize(Boolean isFront) {
		int originalPictureSizeIndex;

		if (isFront) {
			originalPictureSizeIndex = CameraSettings.getNewOriginalFrontImageSize();
		} else {
			originalPictureSizeIndex = CameraSettings.getNewOriginalBackImageSize();
		}

		ArrayList<PictureSize> newList = getPictureSizeList(isFront);
		// Needs a non-empty list; this entry is the fallback when no size matches or the saved
		// index is out of range.
		PictureSize choosedPictureSize = newList.get(0);

		// -1 means no size has been chosen yet for this camera.
		if (originalPictureSizeIndex == -1) {
			PictureSize size = null;

			int index = 0;
			int last = 0;
			int current = 0;
			for (index = 0; index < newList.size(); index++) {
				size = newList.get(index);

				Debug.verbose(TAG, "getOptimalPictureSize (float)size.mWidth / (float)size.mHeight "
						+ (float) size.width / size.height);
				Debug.verbose(TAG, "(float)DeviceUtils.getScreenHeight() / (float)DeviceUtils.getScreenWidth() "
						+ (float) DeviceUtils.getScreenHeight() / DeviceUtils.getScreenWidth());
				// current is the pixel count; for the front camera, last tracks the largest count
				// seen so far, current included.
				current = size.width * size.height;

				if (isFront) {
					if (last < current) {
						last = current;
					}
					Debug.verbose(TAG, "FrontCamera getOptimalPictureSize picture size" + Math.abs(current));
					// Front takes the first size within 0.05 of the screen's long-to-short ratio
					// that has at least 800,000 pixels and lies within 1,000,000 of the largest
					// seen. Example: on a 1080x1920 screen, 1280x720 matches at 1.778 with 921,600
					// pixels.
					if (isRatioEqual((float) size.width / size.height,
							(float) DeviceUtils.getScreenHeight() / DeviceUtils.getScreenWidth())
							&& Math.abs(current) >= 800000 && Math.abs(last - current) <= 1000000) {
						break;
					}
				} else {
					Debug.verbose(TAG, "BackCamera getOptimalPictureSize picture size" + Math.abs(current));
					// Back takes the first screen-aspect match with at least 2,500,000 pixels,
					// e.g. 2560x1440 (3,686,400) on a 16:9 screen.
					if (isRatioEqual((float) size.width / size.height,
							(float) DeviceUtils.getScreenHeight() / DeviceUtils.getScreenWidth())
							&& Math.abs(current) >= 2500000) {
						break;
					}
				}
			}

			// 没有满足条件的尺寸
			if (index >= newList.size()) {
				index = -1;
			}

			if (index != -1) {
				originalPictureSizeIndex = index;
				choosedPictureSize = newList.get(index);
			} else {
				// With no match, the first entry is kept and 0 is saved, so the search never
				// reruns for this camera.
				originalPictureSizeIndex = 0;
			}
			if (isFront) {
				CameraSettings.setNewOriginalFrontImageSize(originalPictureSizeIndex);
			} else {
				CameraSettings.setNewOriginalBackImageSize(originalPictureSizeIndex);
			}
		} else {
			// An index beyond the list falls back to the first entry and leaves the saved index
			// unchanged.
			if (newList.size() > originalPictureSizeIndex) {
				choosedPictureSize = newList.get(originalPictureSizeIndex);
			}
		}

		Debug.verbose(TAG, "getOptimalPictureSize w = " + choosedPictureSize.width + " h = " + choosedPictureSize.height
				+ " originalPictureSizeIndex = " + originalPictureSizeIndex);

		return choosedPictureSize;
	}

	public static String getMegapixelLabel(int width, int height) {
		String megaPixelLabel = "NULL";

		// Counts within 50,000 of 300,000, or within 500,000 of 1, 2, 3, 5, 6, 8, 10 or 12
		// million, get a label; gaps such as 350,001 to 500,000 stay "NULL". Example: 1920x1080 is
		// 2,073,600, which falls in the 2 million band.
		if (Math.abs(width * height - 300000) < 50000) {
			megaPixelLabel = "30万像素";
		} else if (Math.abs(width * height - 1000000) < 500000) {
			megaPixelLabel = "100万像素";
		} else if (Math.abs(width * height - 1000000) >= 500000) {
			if (Math.abs(width * height - 2000000) < 500000) {
				megaPixelLabel = "200万像素";
			} else if (Math.abs(width * height - 3000000) < 500000) {
				megaPixelLabel = "300万像素";
			} else if (Math.abs(width * height - 5000000) < 500000) {
				megaPixelLabel = "500万像素";
			} else if (Math.abs(width * height - 6000000) < 500000) {
				megaPixelLabel = "600万像素";
			} else if (Math.abs(width * height - 8000000) < 500000) {
				megaPixelLabel = "800万像素";
			} else if (Math.abs(width * height - 10000000) < 500000) {
				megaPixelLabel = "1000万像素";
			} else if (Math.abs(width * height - 12000000) < 500000) {
				megaPixelLabel = "1200万像素";
			} else {
				megaPixelLabel = "NULL";
			}
		}

		// A ratio outside both bands resets the label to "NULL"; a known ratio with unknown pixels
		// gives "NULL 4:3", which still starts with "NULL".
		float ratio = (float) width / height;
		if (Math.abs(ratio - 1.333334) < 0.05) {
			megaPixelLabel += " 4:3";
		} else if (Math.abs(ratio - 1.777778) < 0.05) {
			megaPixelLabel += " 16:9";
		} else {
			megaPixelLabel = "NULL";
		}
		return megaPixelLabel;
	}

	private static String sizeListToString(ArrayList<PictureSize> sizes) {
		String strPs = "";
		if (sizes != null) {
			StringBuilder sb = new StringBuilder();
			for (PictureSize size : sizes) {
				Debug.verbose(TAG, "SupportedSize2String size.mWidth = " + size.width + " size.mHeight = "
						+ size.height);
				// Each entry is width, X, height, X, label and then ';', the form that
				// stringToSizeList splits on.
				sb.append(size.width).append("X").append(size.height).append("X").append(size.label).append(";");
			}

			strPs = sb.toString();
		}

		return strPs;
	}

	/**
	 * Entries without exactly three X-separated parts are skipped; a number that fails to parse
	 * ends the loop in the catch, which returns the sizes read so far.
	 */
	private static ArrayList<PictureSize> stringToSizeList(String strPs) {
		Debug.verbose(TAG, "String2SupportedSize strPs = " + strPs);
		ArrayList<PictureSize> sizes = new ArrayList<PictureSize>();

		try {
			if (strPs != null && strPs.length() != 0) {
				String[] entries = strPs.split(";");
				Debug.verbose(TAG, "String2SupportedSize str1 = " + entries[0]);
				if (entries != null && entries.length > 0) {
					for (String entry : entries) {
						String[] parts = entry.split("X");
						Debug.verbose(TAG, "String2SupportedSize str2 = " + parts[0]);
						if (parts == null || parts.length != 3) {
							continue;
						} else {
							PictureSize size = new PictureSize(NumberUtils.parseIntSafe(parts[0]),
									NumberUtils.parseIntSafe(parts[1]), parts[2]);
							sizes.add(size);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sizes;
	}

	/**
	 * While the in-memory list is empty, each call parses a fresh list from preferences without
	 * storing it.
	 */
	public static ArrayList<PictureSize> getPictureSizeList(boolean isFront) {
		ArrayList<PictureSize> list = getSizeList(isFront);

		Debug.verbose(TAG, "getPictureSizeArrayList size = " + list.size());
		if (list == null || list.size() <= 0) {
			list = stringToSizeList(getSavedPictureSizeString(isFront));
		}

		return list;
	}

	public static void cachePictureSizes(Parameters param, boolean isFront) {

		// Runs only while no text is saved for this camera, so later calls never re-read the
		// parameters.
		if (getSavedPictureSizeString(isFront).length() == 0) {
			List<Size> supported = param.getSupportedPictureSizes();

			if (supported != null) {
				Debug.verbose(TAG, "supported.size() = " + supported.size());
				if (supported.size() > 0) {
					getSizeList(isFront).clear();
					ArrayList<PictureSize> newList = new ArrayList<PictureSize>();
					int maxSize = 0;

					for (int i = 0; i < supported.size(); i++) {
						Size size = supported.get(i);

						int height = size.height;
						int width = size.width;

						String megaPixelLabel = getMegapixelLabel(width, height);

						// Drops sizes with an unknown pixel count or an unknown ratio.
						if (megaPixelLabel.startsWith("NULL")) {
							continue;
						}

						boolean findSame = false;

						// Only the first kept size per label survives, in the order the camera
						// reports them.
						for (int j = 0; j < newList.size(); j++) {

							if (megaPixelLabel.equals(newList.get(j).label)) {
								findSame = true;
								Debug.error(TAG, "findSame");
								break;
							}
						}

						if (!findSame) {
							int tempMaxSize = width * height;

							if (tempMaxSize > maxSize) {
								maxSize = tempMaxSize;
							}
							if (isFront) {
								// Front sizes need a height of at least 480, back sizes at least
								// 720.
								if (height >= 480) {
									PictureSize s = new PictureSize(width, height, megaPixelLabel);

									newList.add(s);
								}
							} else {
								if (height >= 720) {
									PictureSize s = new PictureSize(width, height, megaPixelLabel);

									newList.add(s);
								}
							}
						}
					}

					// 每删除一项，后面的位置都前移一位
					if (isFront) {
						// removeIds are positions in the unsorted list, and the shift holds only
						// when they ascend; subtracting i makes up for earlier removals. Example:
						// {1, 3} removes position 1, then the old position 3, which now sits at 2.
						// Positions past the end are skipped.
						if (CameraDeviceManager.getHtcMiIds() != null) {
							int[] removeIds = CameraDeviceManager.getHtcMiIds();
							for (int i = 0; i < removeIds.length; i++) {
								if (removeIds[i] - i < newList.size()) {
									newList.remove(removeIds[i] - i);
								}
							}
						}
					} else {
						if (CameraDeviceManager.getModelSpecificIds() != null) {
							int[] removeIds = CameraDeviceManager.getModelSpecificIds();
							for (int i = 0; i < removeIds.length; i++) {
								if (removeIds[i] - i < newList.size()) {
									newList.remove(removeIds[i] - i);
								}
							}
						}
					}

					Collections.sort(newList);
					Debug.verbose(TAG, "newList.size() = " + newList.size());
					getSizeList(isFront).addAll(newList);
					newList.clear();
				}

				savePictureSizeString(isFront, sizeListToString(getSizeList(isFront)));
			}
		}
	}

	private static void savePictureSizeString(boolean isFront, String pictureSizeString) {
		if (isFront) {
			SharedPrefsUtils.putString2("FRONT_PICTURE_SIZE_LIST_SP_KEY", pictureSizeString);
		} else {
			SharedPrefsUtils.putString2("BACK_PICTURE_SIZE_LIST_SP_KEY", pictureSizeString);
		}
	}

	/**
	 * Absolute tolerance of 0.05, so 1.75 and 1.78 count as equal.
	 */
	private static boolean isRatioEqual(float ratio1, float ratio2) {
		if (Math.abs(ratio1 - ratio2) < 0.05) {
			return true;
		} else {
			return false;
		}
	}

	private static ArrayList<PictureSize> getSizeList(boolean isFront) {
		return isFront ? frontPictureSizes : backPictureSizes;
	}

	private static String getSavedPictureSizeString(boolean isFront) {
		return isFront ? SharedPrefsUtils.getString2("FRONT_PICTURE_SIZE_LIST_SP_KEY", "") : SharedPrefsUtils
				.getString2("BACK_PICTURE_SIZE_LIST_SP_KEY", "");
	}
}
