/*
 * Thread that copies the captured picture data and the chosen effect index from the beauty
 * activity into a MYBeautyData and saves it through BeautyDataStore.
 */
package com.renvozo.camera;

import com.renvozo.camera.data.BeautyDataStore;
import com.renvozo.camera.data.MYBeautyData;
import com.renvozo.camera.util.Debug;

class BeautyDataThread extends Thread {

	final PictureBeautyActivity activity;

	BeautyDataThread(PictureBeautyActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		MYBeautyData beautyData = new MYBeautyData();
		beautyData.mCameraData = activity.pictureEntity.getData();
		beautyData.mEffectId = activity.effectIndex;
		Debug.verbose("PictureBeautyActivity_TAG", "beautyData.mEffectId = "
				+ beautyData.mEffectId);
		// Nothing is saved when the picture entity has no data.
		if (beautyData.mCameraData != null) {
			BeautyDataStore.save(beautyData);
		}
	}

}
