/*
 * Runs UI updates for UploadPhotoFragment2 on the handler's thread, choosing by msg.what. It
 * covers location results and failures, toasts, presetting the sharing checkboxes and showing the
 * faces board. Its codes are its own and do not match those of UploadServiceHandler.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.POIBean;
import com.renvozo.util.preference.PreferenceUtil;

import java.util.ArrayList;

class UploadPhotoFragmentHandler extends Handler {

	final UploadPhotoFragment2 fragment;

	UploadPhotoFragmentHandler(UploadPhotoFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 4:
			// String concatenation turns a null obj into the text "null".
			fragment.showToast("" + msg.obj);
			break;

		case 6:
			// A failed lookup clears the locating flag, hides the spinner and restores the
			// add-location prompt.
			fragment.locating = false;
			fragment.locationProgress.setVisibility(View.GONE);
			fragment.locationText
					.setText(R.string.add_location);
			fragment.showToast("" + msg.obj);
			break;
		case 5:
			fragment.locating = false;
			fragment.locationProgress.setVisibility(View.GONE);
			if (msg.obj != null) {
				// Unchecked cast, so the sender must post an ArrayList<POIBean>. Only the first
				// POI is used. An empty list leaves defaultGeo and the preference unchanged.
				ArrayList<POIBean> pois = (ArrayList<POIBean>) msg.obj;
				if (pois != null && pois.size() > 0) {
					fragment.showLocation(pois.get(0));
					// defaultGeo 1 and the stored SP_KEY_LOCATED flag record that a place was
					// found.
					fragment.defaultGeo = 1;
					PreferenceUtil.putBoolean("SP_KEY_LOCATED", true);
				}
			}

			break;
		case 2:
			fragment.sinaCheck.setChecked(true);
			break;
		case 9:

			fragment.qzoneCheck.setChecked(true);
			break;
		case 7:
			fragment.showToast(MeiPaiApplication.getInstance().getString(
					R.string.bind_failed));

			break;
		case 8:
			fragment.showFacesBoard();
			break;
		default:

			break;
		}
	}

}
