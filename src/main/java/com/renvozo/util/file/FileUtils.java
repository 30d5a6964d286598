package com.renvozo.util.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 文件操作：复制、删除、目录、对象读写
 */
public class FileUtils {

	/**
	 * Copies src over dst. Throws when src cannot be read or dst written, so callers can tell a
	 * failed copy.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Creates the directory and its missing parents; true when it exists afterwards. */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.mkdirs() || dir.isDirectory();
	}

	/**
	 * Deletes a file, or a directory with everything in it. True when nothing is left.
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}

	public static boolean deleteFile(String path) {
		return delete(new File(path));
	}

	/**
	 * The named sub directory of the external cache, or of the internal cache when there is no
	 * external storage. It is not created here.
	 */
	public static File getDiskCacheDir(Context context, String name) {
		File cache = context.getExternalCacheDir();
		return new File(cache != null ? cache : context.getCacheDir(), name);
	}

	/**
	 * Shows the file in an app chosen by its MIME type (from the extension).
	 */
	public static void openFile(Context context, String path) {
		File file = new File(path);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				com.renvozo.util.net.FileUtils.getExtension(file.getName()));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Debug.logException(e);
		}
	}

	/** The object saved by writeObject, or null when the file is missing or unreadable. */
	public static Serializable readSerializable(String path) {
		try {
			FileInputStream fileIn = new FileInputStream(path);
			try {
				ObjectInputStream in = new ObjectInputStream(fileIn);
				return (Serializable) in.readObject();
			} finally {
				fileIn.close();
			}
		} catch (Exception e) {
			Debug.logException(e);
			return null;
		}
	}

	public static void writeObject(Serializable object, String path) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Debug.logException(e);
		}
	}
}
