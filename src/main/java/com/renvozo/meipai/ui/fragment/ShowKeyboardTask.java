/*
 * Shows the soft keyboard for the comment field, passing the field and activity as they are when
 * the delayed task runs.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.util.KeyboardUtil;

class ShowKeyboardTask implements Runnable {

	final CommentFragment2 fragment;
	ShowKeyboardTask(CommentFragment2 fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		KeyboardUtil.showKeyboard(fragment.commentEditText, fragment.getBaseActivity());

	}

}
