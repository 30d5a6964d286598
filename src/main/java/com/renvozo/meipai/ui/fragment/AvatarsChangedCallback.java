/*
 * Does the same work as AvatarPickedCallback but holds the fragment directly; bindAvatarFragment
 * attaches it to a picker dialog found after the fragment is restored, so results reach the new
 * fragment instance.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.meipai.ui.fragment.user.OnAvatarsLoadedListener;

import java.util.ArrayList;

class AvatarsChangedCallback implements OnAvatarsLoadedListener {
	final EditProfileFragment owner;
	
	AvatarsChangedCallback(EditProfileFragment owner) {
		this.owner = owner;
	}


	@Override
	public void onLoaded(ArrayList<AvatarBean> data) {        	
		Message message = new Message();
		message.obj = data;
		// 更新本地avatars
		UserDbHelper.getInstance().updateAvatars(owner.uid, data);
		message.what = 4;
		owner.handler.sendMessage(message);	
	}
	
	
}
