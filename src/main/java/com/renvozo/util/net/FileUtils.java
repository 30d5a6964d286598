package com.renvozo.util.net;

import android.text.TextUtils;

import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.IOException;

/**
 * 文件信息处理class
 */
public class FileUtils {
	/**
	 * Get file name without extension
	 */
	public static String getBaseName(String fileName) {
		// "photo.tar.gz" gives "photo.tar"; a name with no dot, or only a leading dot like
		// ".nomedia", gives null.
		if (fileName != null && !"".equals(fileName)) {
			int index = fileName.lastIndexOf(".");
			if (index > 0) {
				return fileName.substring(0, index);
			}
		}
		return null;
	}
	
	/**
	 * Get unique file name if {@code fileName} exists in the same dir
	 * @param dir 
	 * 			it must end with "/" if you use the function in android(ex./mnt/sdcard/xxx/xxx/)
	 */
	public static String getUniqueFileName(String dir, String fileName) {
		String finalFileName = fileName;
		File file = new File(dir + finalFileName);
		if (file.exists()) {
			int n = 1;
			while (file.exists()) {
				finalFileName = getFileNameWithSuffix(fileName, "_" + n);
				file = new File(dir + finalFileName);
				n++;
			}
		}
		return finalFileName;
	}
	
	/**
	 * Get file extension 
	 */
	public static String getExtension(String fileName) {
		if (fileName != null && !"".equals(fileName)) {
			int index = fileName.lastIndexOf(".");
			// "photo.tar.gz" gives "gz"; "a." gives an empty string.
			if (index > 0 && index + 1 <= fileName.length()) {
				return fileName.substring(index + 1, fileName.length());
			}
		}
		return null;
	}
	
	/**
	 * Insert {@code suffix} string into file name
	 * (xxxx.jpg to xxxx_converted.jpg)
	 */
	public static String getFileNameWithSuffix(String fileName, String suffix) {
		String baseName = getBaseName(fileName);
		if (baseName == null)
			return fileName + suffix;
		return baseName + suffix + "." + getExtension(fileName);
	}
	
	/**
	 * @param filePath 文件路径
	 * @return 获取文件所在的目录
	 */
	public static String getParentDirectory( String filePath ) {
		if( !TextUtils.isEmpty( filePath ) ) {
			/**
			 * 取得最后一个 分隔符的位置
			 */
			int lastOf = filePath.lastIndexOf( "/" );
			
			// Keeps the trailing slash: "/a/b/c.jpg" gives "/a/b/"; a path without "/" gives "".
			return filePath.substring( 0, lastOf + 1 );
		}
		return null;
	}
	
	/**
	 * @param filePath 创建文件
	 * 注意：当父目录不存在时，会递归创建多重目录
	 * @return true 成功
	 */
	public static boolean createFile( String filePath ) {
		if( !TextUtils.isEmpty( filePath ) ) {
			File file = new File( filePath );
			
			if( file.exists() ) {
				return true;
			}
			
			/**
			 * 若本身是目录
			 */
			if( file.isDirectory() ) {
				return file.mkdirs();
			}
			
			// The parent path ends with "/" here, as getParentDirectory leaves it.
			String parentFile = getParentDirectory( filePath );
			if( new File( parentFile ).exists() ) {
				try {
					return file.createNewFile();
				} catch (IOException e) {
					Debug.logException( e );
				}
			} else {
				/**
				 * 若不存在，递归创建
				 */
				if( new File( parentFile ).mkdirs() ) {
					try {
						return file.createNewFile();
					} catch (IOException e) {
						Debug.logException( e );
					}
				}
			}
		}
		
		// Also reached when the parent directory cannot be created or createNewFile throws.
		return false;
	}
}
