/*
 * Retries saving when its dialog item is clicked, calling uploadChanges with the two flags fixed
 * at construction; the clicked position is ignored.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class ReloadCallback implements OnItemClickListener {
	final EditProfileFragment fragment;
	final boolean reloadAvatars;
	final boolean refreshCount;

	ReloadCallback(EditProfileFragment fragment, boolean reloadAvatars, boolean refreshCount) {
		this.fragment = fragment;
		this.reloadAvatars = reloadAvatars;
		this.refreshCount = refreshCount;
	}

	@Override
	public void onItemClick(int position) {
		fragment.uploadChanges(reloadAvatars, refreshCount);
	}

}
