/*
 * Finishes the hosting activity through the fragment when the exit dialog's unsave button is
 * clicked, so the edits are dropped.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class ExitCancelCallback implements OnItemClickListener {
	final EditProfileFragment owner;
	
	ExitCancelCallback(EditProfileFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(int itemIndex) {
		owner.finishActivity();
	}
}
