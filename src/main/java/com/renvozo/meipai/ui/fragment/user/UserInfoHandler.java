/*
 * Turns the fragment's message codes into UI work on the thread whose looper it was built on:
 * errors and report success become toasts, a user bean is bound to the profile views, and an
 * avatar list is stored in the fragment's avatars field before the grid is bound. Null user and
 * avatar payloads are dropped, and unknown codes are ignored.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

class UserInfoHandler extends Handler{
	
	final UserInfoFragment fragment;
	
	UserInfoHandler(UserInfoFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UserInfoFragment.MSG_ERROR://error
			// Concatenation turns any payload, null included, into text for the toast.
			fragment.showToast(msg.obj + "");
			break;
		case UserInfoFragment.MSG_USER://userbean;
			if (msg.obj != null) {
				fragment.bindUserInfo((UserBean) msg.obj);
			}
			
			break;
		case UserInfoFragment.MSG_AVATARS://avatars
			if (msg.obj != null) {
				// The field is assigned before binding because the avatar adapter and click
				// listener read it rather than the list passed to bindAvatars.
				fragment.avatars = (ArrayList<AvatarBean>) msg.obj;
				fragment.bindAvatars(fragment.avatars);
			}
			break;
		case UserInfoFragment.MSG_REPORT_SUCCESS://举报成功
			fragment.showToast(fragment.getString(R.string.report_success));
			break;
		}
	}

}
