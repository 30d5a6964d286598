package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.view.OnItemClickListener;

class UploadPhotoActionListener implements OnItemClickListener {

	final UploadPhotoFragment2 fragment;

	UploadPhotoActionListener(UploadPhotoFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		// Position 0 changes the place, 1 deletes it, and any other position does nothing.
		switch (position) {
		case 0:
			fragment.openPoiPicker();
			break;
		case 1:
			fragment.clearLocation();
			break;
		}
	}
}
