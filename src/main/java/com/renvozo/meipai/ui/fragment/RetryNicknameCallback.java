/*
 * Reopens the nickname input dialog once the nickname-taken dialog from UserInfoUpdateCallback is
 * confirmed.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class RetryNicknameCallback implements OnItemClickListener {
	final UserInfoUpdateCallback owner;
	
	RetryNicknameCallback(UserInfoUpdateCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(int itemIndex) {
		owner.owner.showNicknameDialog();
	}
}
