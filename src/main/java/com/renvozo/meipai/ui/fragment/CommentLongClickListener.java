/*
 * Clears the emoji-panel flag on a long press of the comment field; returning false leaves the
 * press unconsumed.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {

	final CommentFragment2 fragment;
	CommentLongClickListener(CommentFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		fragment.emotionVisible = false;
		return false;
	}

}
