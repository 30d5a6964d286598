/*
 * Receives the avatar list from the network request. On success it posts the list to the
 * fragment's handler as an avatars message, so binding runs on the handler's thread, then stores
 * the same list in the local database under the fragment's user id. Progress, exceptions and
 * errors are ignored.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class AvatarListCallback extends ApiCallback<AvatarBean>{

	final UserInfoFragment fragment;
	
	AvatarListCallback(UserInfoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onProgress(int percent, AvatarBean bean) {

	}

	@Override
	public void onSuccessList(int percent, ArrayList<AvatarBean> beans) {
		Message message = new Message();
		message.obj = beans;
		message.what = UserInfoFragment.MSG_AVATARS;
		// The message is only queued here, so the grid update on the handler's thread does not
		// wait for the database write below.
		fragment.handler.sendMessage(message);
		//写数据库
		UserDbHelper.getInstance().updateAvatars(fragment.userId , beans);
	}

	@Override
	public void onException(APIException e) {
		
	}

	@Override
	public void onError(ErrorBean error) {
		
	}

}
