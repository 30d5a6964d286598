/*
 * Saves one MYBeautyData object to a fixed file in the application cache directory with Java
 * serialization, and reads it back. load returns null when the file is missing or cannot be read.
 * save deletes and recreates the file before writing, and returns false on any I/O failure.
 */
package com.renvozo.camera.data;

import com.renvozo.camera.util.CameraBaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BeautyDataStore {
	
	public static String filePath = "";
	
	static {
		// The path is built once, when the class loads, so the application instance must already
		// exist by the time this class is first used.
		filePath = CameraBaseApplication.getInstance()
        .getCacheDir().getPath()
        + File.separator + "/beauty_info.xml";  
		
	}
		

	static public MYBeautyData load() {
		File file = new File(filePath);
		
		// A missing file means nothing has been saved yet.
		if (!file.exists()) {
			return null;
		}
		
		MYBeautyData result = null;
		FileInputStream fos = null;

		try {
			fos = new FileInputStream(file);
			ObjectInputStream obj = new ObjectInputStream(fos);
			// A corrupt file or an incompatible class throws here; the exception is printed and
			// load returns null.
			result = (MYBeautyData)obj.readObject();

			obj.close();
			fos.close();				
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}


	static public boolean save(MYBeautyData data) {
		boolean result = true;
		
		File file = new File(filePath);
		FileOutputStream fos = null;
		try {
			// The old file is removed before the write, so a write that fails partway leaves no
			// readable data, and the next load returns null.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			fos = new FileOutputStream(file);
			ObjectOutputStream obj = new ObjectOutputStream(fos);
			obj.writeObject(data);
			obj.flush();

			obj.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

}
