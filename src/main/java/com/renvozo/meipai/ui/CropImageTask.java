/*
 * The constructor shows a progress dialog at once, so the task must be created where the
 * activity's fragment manager can show it. doInBackground shrinks the file and writes a PNG to the
 * activity's compressedPath, and onPostExecute closes the dialog and then loads that file or shows
 * a failure toast.
 */
package com.renvozo.meipai.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renvozo.meipai.R;
import com.renvozo.meipai.view.ProgressDialogFragment;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.debug.Debug;

/**
 * 压缩文件路径中的图片并保存，成功后加载压缩后的图片。
 * */
@SuppressWarnings({ "rawtypes", "unchecked" })
class CropImageTask extends AsyncTask{
	final CropImageActivity activity;
	String imagePath;
	
	CropImageTask(CropImageActivity activity) {
		super();
		this.activity = activity;
		progressDialog = ProgressDialogFragment.newInstance(activity.getString(R.string.loadingpic));
		progressDialog.show(activity.getSupportFragmentManager(), "CommonProgressDialogFragment");		
	}

	ProgressDialogFragment progressDialog;
	
	protected Boolean compressImage(String... img_path) {
		imagePath = img_path[0];
		// The file is decoded with 960x960 bounds and then scaled with 480x480 targets; an invalid
		// bitmap skips saving and yields false.
		Bitmap compressed = BitmapUtils.decodeFile(imagePath, 960, 960);
		compressed = BitmapUtils.scaleBitmap(compressed,480.0F,480.0F,false,true);
		return BitmapUtils.isValid(compressed) ? Boolean.valueOf(BitmapUtils.saveBitmap(activity.compressedPath, compressed, Bitmap.CompressFormat.PNG)) : Boolean.valueOf(false);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return compressImage((String) params[0]);
	}
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			Debug.logThrowable(e);
		}
		// result is never null, because compressImage always returns a Boolean.
		if (result) {
			//compressed path
			activity.loadImage(activity.compressedPath);
		} else {
			activity.showToast(R.string.fail2loadpic_error);
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}
}
