/*
 * Inserts the emoji span picked in the emoji panel into the comment text at the start of the
 * current selection.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.SpannableString;

class EmotionInsertListener implements EmojiInputListener {

	final CommentFragment2 fragment;

	EmotionInsertListener(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEmojiSelected(SpannableString resId) {
		fragment.commentEditText.getEditableText().insert(
				fragment.commentEditText.getSelectionStart(), resId);
	}

}
