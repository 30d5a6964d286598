/*
 * Carries one upload through its stages. The stage callbacks and the city lookup write their
 * results into its fields: audio, uploadToken, originalPicUrl, and cityCode with cityReady. The
 * service handler reads retryTimes and raises it on each failure.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Bundle;

import com.renvozo.meipai.bean.AudioBean;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.bean.photobean.PhotoUploadToken;

import java.io.File;
import java.io.Serializable;

class UploadTask implements Serializable {

	final UploadPhotoService service;

	/**
	 * Starts at 0 and is shared by all stages, so the limit of three in UploadServiceHandler
	 * counts every failure of the task.
	 */
	int retryTimes;

	public AudioBean audio;
	File voiceFile;
	int voiceLength;

	File photoFile;
	public GeoBean location;
	public PhotoUploadToken uploadToken;
	public String originalPicUrl;
	public String cityCode;
	public boolean cityReady;

	long localPhotoId;
	int sourceType;
	Bundle extras;

	public UploadTask(UploadPhotoService service, long localPhotoId,
			int sourceType, Bundle extras) {
		this.service = service;
		this.retryTimes = 0;
		this.localPhotoId = localPhotoId;
		this.sourceType = sourceType;
		this.extras = extras;
	}

	@Override
	public String toString() {
		return "localPhotoId=" + localPhotoId + " retryTimes=" + retryTimes + " voiceFile=" + voiceFile
				+ " photoFile=" + photoFile + " voiceLength=" + voiceLength;
	}
}
