/*
 * After the bad-nickname notice is confirmed, reopens the first input dialog from the watcher's
 * array so the user can enter the nickname again.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.InputDialogFragment;
import com.renvozo.meipai.view.OnItemClickListener;

class NicknameErrorCallback implements OnItemClickListener {
	final NicknameTextWatcher watcher;
	NicknameErrorCallback(NicknameTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onItemClick(int which) {
		watcher.dialogs[0].show(watcher.fragment.getActivity().getSupportFragmentManager(), InputDialogFragment.TAG);
	}
}
