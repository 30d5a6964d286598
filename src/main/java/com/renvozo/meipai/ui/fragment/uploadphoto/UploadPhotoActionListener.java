package com.renvozo.meipai.ui.fragment.uploadphoto;

import com.renvozo.meipai.view.OnItemClickListener;

class UploadPhotoActionListener implements OnItemClickListener {

	final UploadPhotoFragment2 fragment;

	UploadPhotoActionListener(UploadPhotoFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {
		// Position 0 hides the keyboard and then opens the emoji panel, 1 opens the album, and any
		// other position does nothing.
		switch (position) {
		case 0:
			fragment.hideKeyboard();
			fragment.updateEditState();
			fragment.showEmojiPanel();
			break;
		case 1:
			fragment.openAlbum();
			break;
		}
	}
}
