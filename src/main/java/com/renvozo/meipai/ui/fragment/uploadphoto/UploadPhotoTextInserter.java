/*
 * Inserts each emoji picked on the emoji board into the description field at the cursor.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.text.SpannableString;

import com.renvozo.meipai.ui.fragment.EmojiInputListener;

class UploadPhotoTextInserter implements EmojiInputListener {

	final UploadPhotoFragment2 fragment;

	UploadPhotoTextInserter(UploadPhotoFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEmojiSelected(SpannableString emoji) {
		// Inserted at the selection start, so any selected text stays in place after the emoji.
		fragment.descEdit.getEditableText().insert(
				fragment.descEdit.getSelectionStart(), emoji);
	}
}
