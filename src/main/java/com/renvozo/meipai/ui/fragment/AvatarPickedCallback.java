/*
 * Receives the avatar list from AvatarPickerDialog, stores it for the fragment's uid through
 * UserDbHelper, then posts it to the fragment's handler as message 4, the value of
 * msgAvatarsUpdated.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.fragment.user.OnAvatarsLoadedListener;

import java.util.ArrayList;

class AvatarPickedCallback implements OnAvatarsLoadedListener {
	final AvatarItemClickListener2 owner;
	
	AvatarPickedCallback(AvatarItemClickListener2 owner) {
		this.owner = owner;
	}
	
	/**
	 * Reaches EditProfileFragment through the click listener's owner field.
	 */
	@Override
	public void onLoaded(ArrayList<AvatarBean> avatars) {

		Message message = new Message();
		message.obj = avatars;
		// 更新本地avatars
		UserDbHelper.getInstance().updateAvatars(owner.owner.uid, avatars);
		message.what = 4;
		owner.owner.handler.sendMessage(message);	
	}
}
