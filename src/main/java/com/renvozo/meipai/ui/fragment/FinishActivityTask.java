/*
 * Finishes the host activity; finishActivity posts it only after seeing the activity present.
 */
package com.renvozo.meipai.ui.fragment;

class FinishActivityTask implements Runnable {

	final CommentFragment2 fragment;
	FinishActivityTask(CommentFragment2 fragment) {
		this.fragment =  fragment;
	}
	@Override
	public void run() {
		fragment.getBaseActivity().finish();
	}

}
