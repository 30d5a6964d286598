/*
 * Save button on the crop screen: it crops the view to the activity's outputSize, saves the
 * bitmap, and returns RESULT_OK with save_path and compressed_path extras. Any exception during
 * cropping or saving instead shows a toast, returns RESULT_CANCELED, and logs the error after
 * finishing.
 */
package com.renvozo.meipai.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.meipai.R;
import com.renvozo.util.debug.Debug;

class CropSaveClickListener implements View.OnClickListener{
	final CropImageActivity activity;
	CropSaveClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			Bitmap bitmap = activity.cropView.getCroppedBitmap(activity.outputSize);
			
			String savePath = activity.saveClipBitmap(bitmap);
			Intent intent = new Intent();
			intent.putExtra("save_path", savePath);
			intent.putExtra("compressed_path", activity.compressedPath);		
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} catch (Exception e) {
			activity.showToast(R.string.error_crop_avatar);
			Intent intent = new Intent();
			activity.setResult(Activity.RESULT_CANCELED, intent);	
			activity.finish();
			Debug.logThrowable(e);
		}
	}
}
