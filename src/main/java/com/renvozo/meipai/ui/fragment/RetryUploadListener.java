package com.renvozo.meipai.ui.fragment;

import android.content.Intent;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadParams;
import com.renvozo.meipai.ui.fragment.uploadphoto.UploadPhotoService;
import com.renvozo.meipai.util.StorageUtil;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.file.FileUtils;

import java.io.Serializable;

/**
 * Yes-button handler of the re-upload dialog. It reads the upload parameters saved under a path
 * derived from the photo id and restarts UploadPhotoService with them as extras. It then marks the
 * photo as uploading, saves it and redraws the list. A missing parameter file, or any failure
 * during restart, shows a release-failed dialog.
 */
class RetryUploadListener implements com.renvozo.meipai.view.OnItemClickListener {

	/**
	 * @param parent parent listener
	 * @param photo photoBean
	 */
	RetryUploadListener(NearbyItemClickListener parent, PhotoBean photo) {
		this.parent = parent;
		this.photo = photo;
	}

	final NearbyItemClickListener	parent;
	final PhotoBean					photo;

	private void showReleaseFailed() {
		parent.fragment.showDialogOnUi(parent.fragment.getString(R.string.release_failed));
	}

	@Override
	public void onItemClick(int position) {
		// //////////////
		// 重新上传
		// //////////////
		Intent uploadIntent = new Intent(parent.fragment.getBaseActivity(), UploadPhotoService.class);
		String param_path = StorageUtil.getParamPath(photo.getId());
		Serializable serializable = FileUtils.readSerializable(param_path);
		Debug.log(NearbyPhotoFragment.TAG, "uploadParamsPath=" + param_path + " serializable=" + serializable
				+ " photoBean=" + photo);
		if (null != serializable) {
			// Any exception here, such as a failed cast or service start, is logged and shown as a
			// release-failed dialog, and the photo is marked FAILED again.
			try {
				uploadIntent.putExtras(((UploadParams) serializable).toBundle());
				parent.fragment.getBaseActivity().startService(uploadIntent);
				photo.setCreate_state(PhotoBean.CreateState.UPLOADING.getValue());
				PhotoDao.getInstance().save(photo);
				parent.fragment.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				Debug.logException(e);
				showReleaseFailed();
				// A failure while saving the FAILED state is only logged, so the dialog above
				// still stands.
				try {
					photo.setCreate_state(PhotoBean.CreateState.FAILED.getValue());
					PhotoDao.getInstance().save(photo);
				} catch (Exception saveError) {
					Debug.logException(saveError);
				}
			}
		} else {
			showReleaseFailed();
		}
	}
}
