/*
 * Runnable that looks up the city code for the task's location, logs the lookup time in
 * milliseconds, marks the city step done and passes the task to the service's tryCreatePhoto.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.location.Locator;
import com.renvozo.util.debug.Debug;

import java.util.Date;

class CityCodeTask implements Runnable {

	final UploadPhotoService service;

	final UploadTask task;

	CityCodeTask(UploadPhotoService service, UploadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public void run() {
		long startTime = new Date().getTime();
		task.cityCode = Locator.geocodeCity(task.location.getLatitude(),
				task.location.getLongitude());
		long gpsTime = new Date().getTime() - startTime;
		Debug.logInfo(UploadPhotoService.TAG, "mCityCode=" + task.cityCode + " user time " + gpsTime);
		// Set only after cityCode is filled, so a check of the flag finds the code present.
		task.cityReady = true;
		service.tryCreatePhoto(task);
	}
}
