/*
 * Hides the soft keyboard for the fragment's activity, looked up when the delayed task runs rather
 * than when posted.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;

class HideKeyboardTask implements Runnable {
	final CommentFragment2 commentFragment;
	HideKeyboardTask (CommentFragment2 commentFragment) {
		this.commentFragment = commentFragment;
	}
	@Override
	public void run() {
		KeyboardUtil.hideKeyboard(commentFragment.getBaseActivity());

	}

}
