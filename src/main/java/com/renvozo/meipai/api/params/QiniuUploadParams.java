/*
 * Prepares an image upload: a generated file name, a put path that embeds the URL-safe Base64 of
 * "bucket:fileName", a policy keyed by the same name, and a token read lazily from the
 * PhotoUploadToken. The File-only constructor leaves photoToken, putPath and policy null.
 */
package com.renvozo.meipai.api.params;

import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.meipai.bean.photobean.PhotoUploadToken;
import com.renvozo.util.debug.Debug;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class QiniuUploadParams {
	private final String bucketName = "bucket";

	private File file;
	private String uploadToken;
	private String fileName;
	private String putPath;
	private String policy;

	private PhotoUploadToken photoToken;

	public QiniuUploadParams(PhotoUploadToken photoToken, File file) {
		this.photoToken = photoToken;
		this.file = file;
		// generateFileName caches its first result, so the path and the policy below get the same
		// key.
		this.putPath = buildPutPath(bucketName, generateFileName());
		this.policy = "key=" + generateFileName()
				+ "&width=$(imageInfo.width)&height=$(imageInfo.height)";
	}
	
	
	public QiniuUploadParams(File file) {
		this.file = file;
	}

	/**
	 * 构建上传地址
	 * 
	 * @param bucketName
	 *            空间（bucket）名称
	 * @param fileName
	 *            要上传的文件名
	 * */
	private String buildPutPath(String bucketName, String fileName) {

		return "/rs-put/" + encodeEntry(bucketName, fileName) + "/rotate/0";
	}

	/**
	 * 编码URL
	 **/
	public static byte[] base64Encode(byte[] data) {
		// Pads the output to a multiple of four with '=' when the input length is not a multiple
		// of three; e.g. 6 returned characters give 6 % 4 = 2, so two '=' are added to make 8.
		int len = data.length;
		int m = len % 3;
		if (m == 0) {
			return Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
		} else {
			byte[] base64EncodeData = Base64.encode(data, Base64.URL_SAFE
					| Base64.NO_WRAP);
			int length = base64EncodeData.length;
			m = length % 4;
			if (m != 0) {
				int reminder = 4 - m;
				byte[] base64EncodeDataWithPadding = new byte[length + reminder];
				System.arraycopy(base64EncodeData, 0,
						base64EncodeDataWithPadding, 0, length);
				base64EncodeDataWithPadding[length] = '=';
				if (reminder > 1)
					base64EncodeDataWithPadding[length + 1] = '=';
				return base64EncodeDataWithPadding;
			}
			return base64EncodeData;
		}
	}
	
	
	/**
	 * 编码URL
	 **/
	private String encodeEntry(String bucket, String key) {
		String entry = bucket + ':' + key;
		String mDataString = "";
		try {
			mDataString = new String(base64Encode(entry.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			Debug.printException(e);
			// Falls back to the platform default charset.
			mDataString = new String(base64Encode(entry.getBytes()));
		}
		return mDataString;
	}

	private String generateFileName() {
		if (TextUtils.isEmpty(fileName)) {
			// The name is the current millis, then four random digits, then .jpg; e.g. millis
			// 12345 and digits 4821 give 123454821.jpg.
			fileName = "" + System.currentTimeMillis()
					+ new Random().nextInt(10) + new Random().nextInt(10)
					+ new Random().nextInt(10) + new Random().nextInt(10)
					+ ".jpg";
		}
		return fileName;
	}

	public String getUploadToken() {
	  // Copies the token from photoToken on the first call and reuses it afterwards; the result
	  // stays null when there is no photoToken.
	  if(TextUtils.isEmpty(uploadToken)&&getPhotoToken()!=null){
      uploadToken = getPhotoToken().getUpload_token();
    }
	  
		return uploadToken;
	}

	public String getPutPath() {
		return putPath;
	}

	public String getPolicy() {
		return policy;
	}

	public File getFile() {
		return file;
	}

  public PhotoUploadToken getPhotoToken() {
    return photoToken;
  }
}
