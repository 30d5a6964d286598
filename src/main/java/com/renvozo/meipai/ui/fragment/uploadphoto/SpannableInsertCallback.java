/*
 * Inserts a picked emoji span into the description at the selection start; a selected range is not
 * replaced, and the emoji goes in front of it.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.text.SpannableString;

import com.renvozo.meipai.ui.fragment.EmojiInputListener;

class SpannableInsertCallback implements EmojiInputListener {

    final UploadPhotoFragment owner;

    SpannableInsertCallback(UploadPhotoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onEmojiSelected(SpannableString emojiSpannable) {
        owner.descEditText.getEditableText().insert(owner.descEditText.getSelectionStart(), emojiSpannable);
    }
}
