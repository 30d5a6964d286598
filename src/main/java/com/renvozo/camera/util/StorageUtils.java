/*
 * Defines the app's folders under the external storage root and measures free space there in
 * kilobytes with StatFs. It reports -1 when storage is not mounted or the query fails.
 */
package com.renvozo.camera.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 实现手机存储卡的各种操作支持
 */
public class StorageUtils {

	private final static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static final String appDir = externalRoot + "/MYXJ"; // 应用目录
	public static final String tempDir = appDir + "/.temp"; // 临时目录
	public static final String thumbDir = appDir + "/.thumb/"; // 缩略图目录

	/**
	 * 检查SD卡上的剩余空间是否在指定值范围之内
	 * 
	 * @param storageOffsetMB
	 *            指定的空间值，单位为M
	 * @return 若参数值为小于等于0，则默认读取50M的默认值,若剩余空间在指定大小之内，方法返回true,否则，反之
	 */
	public static boolean hasEnoughSpace(float storageOffsetMB) {
		// Megabytes become kilobytes by multiplying by 1024: 2.5 gives 2560, and 0 or less gives
		// 51,200.
		long targetSpace = storageOffsetMB <= 0.0f ? 50 * 1024 : (long) (storageOffsetMB * 1024);
		// While storage is unavailable, -1 makes this false for every target.
		return targetSpace <= getAvailableStorageKb();
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isStorageAvailable() {
		return hasAvailableSpace();
	}

	/**
	 * 返回SD卡的剩余空间,单位为Kb，不可用时返回-1
	 */
	public static long getAvailableStorageKb() {
		long availableSize = -1;

		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File sdcardDir = Environment.getExternalStorageDirectory();

				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();
				// Bytes per block times free blocks, divided by 1024: 4096 x 1,000,000 gives
				// 4,000,000 KB.
				availableSize = blockSize * availCount / 1024;
			}
		} catch (Exception e) {
			Debug.logException(e);
		}

		return availableSize;
	}

	private static boolean hasAvailableSpace() {
		boolean result = false;

		// Mounted storage with zero free space still counts as available.
		if (getAvailableStorageKb() >= 0) {
			result = true;
		}

		return result;
	}

}
