/*
 * Small dialog that lets the user take a photo with the camera or pick one from the album, then
 * opens EditPhotoActivity on the result. The camera path writes to photoPath through EXTRA_OUTPUT
 * under request 100. The album path, request 102, turns the returned content URI into a file path
 * through the MediaStore DATA column. Both end in startEditPhoto, which checks storage, the path,
 * the file and the aspect ratio before it starts the editor with source 1 for camera or 2 for
 * album.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.ui.EditPhotoActivity;
import com.renvozo.meipai.ui.fragment.setttings.SetState;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmap.BitmapUtils;
import com.renvozo.util.debug.Debug;
import com.renvozo.camera.util.StorageUtils;

import java.io.File;
import java.util.Date;

public class TakePhotoDialogFragment extends DialogFragment implements OnClickListener {

	public static final String TAG = TakePhotoDialogFragment.class.getName();

	/**
	 * Static, so one value is shared by all instances and is kept when the fragment is recreated
	 * in the same process.
	 */
	private static String photoPath;

	private int mode;

	public static TakePhotoDialogFragment newInstance() {
		TakePhotoDialogFragment takePhotoDialogFragment = new TakePhotoDialogFragment();
		return takePhotoDialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.dialog_takephoto, null);

		contentView.findViewById(R.id.tvw_takephoto_camera).setOnClickListener(this);
		contentView.findViewById(R.id.tvw_takephoto_album).setOnClickListener(this);

		final String packageName = MeiPaiApplication.getInstance().getPackageName();
		// Looks up the style named dialog in the app package at run time; getIdentifier returns 0
		// if no such style exists.
		Dialog dialog = new Dialog(getActivity(), getResources().getIdentifier("dialog", "style", packageName));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView,
				new LayoutParams(DeviceUtils.dpToPx(280.0f), LayoutParams.WRAP_CONTENT));
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvw_takephoto_camera:
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (SetState.getInstance().isSaveOriPic()) {
					// With original saving on, each shot gets its own timestamp-named jpg;
					// otherwise every shot overwrites the same camera.pic file.
					photoPath = StorageUtil.getStorageDir() + "/" + new Date().getTime() + ".jpg";
				} else {
					photoPath = StorageUtil.getReleaseDir() + "/camera.pic";
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
				startActivityForResult(intent, 100);
			} else {
				showToastResource(R.string.storagecard_inavailabel);
			}
			break;
		case R.id.tvw_takephoto_album:
			photoPath = StorageUtil.getReleaseDir() + "/camera.pic";
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 102);
			break;
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancel closes the dialog; any other non-OK result only shows a toast and leaves the
		// dialog open.
		if (resultCode == Activity.RESULT_CANCELED) {
			dismiss();
			return;
		}

		if (Activity.RESULT_OK != resultCode) {
			showToastResource(R.string.request_failed);
			return;
		}

		switch (requestCode) {
		case 100: {
			// Only photos kept as originals are added to the gallery; the edit step runs either
			// way.
			if (SetState.getInstance().isSaveOriPic() && !TextUtils.isEmpty(photoPath)) {
				StorageUtil.insertImageToGallery(photoPath, MeiPaiApplication.getInstance());
			}
			startEditPhoto(photoPath, 1);
			dismiss();
			break;
		}
		case 102: {

			// No data means nothing was picked, and the dialog stays open.
			if (data == null) {
				return;
			}

			try {
				Uri u = data.getData();

				String[] proj = {MediaStore.Images.Media.DATA };
				Cursor cursor = getActivity().getContentResolver().query(u, proj, null, null, null);
				// A null cursor falls back to the URI's own path.
				if (cursor != null) {
					String imagePath;
					try {
						int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imagePath = cursor.getString(pathIndex);
					} finally {
						cursor.close();
					}

					startEditPhoto(imagePath, 2);
				} else if (u != null) {
					System.gc();
					startEditPhoto(u.getPath(), 2);
				}
			} catch (Exception e) {
				Debug.logException(e);
			} finally {
				// Runs on every outcome, including the exceptions caught above, so the dialog
				// closes after an album pick whether or not the editor starts.
				dismiss();
			}
			break;
		}
		}
	}

	private void startEditPhoto(String path, int source) {

		// Each check shows its own toast and returns without starting the editor.
		if (!StorageUtils.isStorageAvailable()) {
			showToastResource(R.string.storagecard_inavailabel_loadpic_failed);
			return;
		}

		if (TextUtils.isEmpty(path)) {
			showToastResource(R.string.fail2loadpic_error);
			return;
		}
		File file = new File(path);
		if (file != null && !file.exists()) {
			showToastResource(R.string.fail2loadpic_error);
			return;
		}

		float aspectRatio = BitmapUtils.getAspectRatio(path);// 获取宽高比
		// Written as a negation so that NaN also fails; for example 2.5 passes, while 4.0 or 0.25
		// is rejected.
		if (!(aspectRatio >= 0.33 && aspectRatio <= 3.0f)) {
			showToast(getString(R.string.load_pic_illegal_scale));
			return;
		}

		Intent intent = new Intent(getActivity(), EditPhotoActivity.class);
		intent.putExtra(EditPhotoActivity.argPath, path);
		intent.putExtra(EditPhotoActivity.argSourceKey, source);
		intent.putExtra(EditPhotoActivity.argCampaignIdKey, mode);
		startActivity(intent);
	}

	protected DialogDismissListener dismissListener;

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// The listener runs after the base class has handled the dismissal, and only if one was
		// set.
		if (dismissListener != null) {
			dismissListener.onDialogDismissed(dialog);
		}
	}

	public void showToastResource(int resId) {
		showToastWithDuration(getString(resId), Toast.LENGTH_SHORT);
	}

	public void showToast(CharSequence message) {
		showToastWithDuration(message, Toast.LENGTH_SHORT);
	}

	public void showToastWithDuration(CharSequence message, int duration) {
		Toast.makeText(MeiPaiApplication.getInstance().getApplicationContext(), message, duration).show();
	}
}
