/*
 * Handles taps on nearby list rows, acting only on rows holding exactly one photo. Depending on
 * the photo's create state, it opens the photo detail, offers to re-upload a failed photo through
 * a dialog whose yes button runs RetryUploadListener, or shows a sending toast while an upload is
 * in progress.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyPhotosBean;
import com.renvozo.meipai.bean.nearby.NearbyPhotosCombinedBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;

import java.util.ArrayList;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {

	final NearbyPhotoFragment	fragment;

	/**
	 * @param fragment fragment
	 */
	NearbyItemClickListener(NearbyPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NearbyPhotosCombinedBean bean = (NearbyPhotosCombinedBean) parent.getAdapter().getItem(position);
		if (bean != null) {

			// Assumes the row's nearby_photos list is never null.
			ArrayList<NearbyPhotosBean> nearbyPhotos = bean.getNearby_photos();
			// Rows with several photos, or none, ignore the tap.
			if (nearbyPhotos.size() <= 1 && nearbyPhotos.size() > 0) {
				PhotoBean photoBean = nearbyPhotos.get(0).getPhoto();
				if (null != photoBean) {
					// Any create state other than the three checked here does nothing.
					if (photoBean.getCreate_state() == PhotoBean.CreateState.REAL_DATA.getValue()) {
						fragment.openPhotoDetail(photoBean);
					} else if (photoBean.getCreate_state() == PhotoBean.CreateState.FAILED.getValue()) {
						// This listener is passed to RetryUploadListener so the retry can reach
						// the fragment through it.
						AlertDialogFragment adb = new AlertDialogBuilder(fragment.getBaseActivity()).setMessage(
								R.string.nearby_photo_create_reupload).setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes,
								new RetryUploadListener(this, photoBean)).create();

						adb.show(fragment.getBaseActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);

					} else if (photoBean.getCreate_state() == PhotoBean.CreateState.UPLOADING.getValue()) {
						fragment.showToastResSafely(R.string.common_sending);
					}
				}
			}
		}
	}
}
