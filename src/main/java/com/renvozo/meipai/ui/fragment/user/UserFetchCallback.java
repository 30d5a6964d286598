/*
 * Receives the single user profile from the network request. Each progress call posts the bean to
 * the fragment's handler as a user message and then writes it to the local database, updating or
 * inserting the row. List results, exceptions and errors are ignored, so a failed fetch leaves
 * whatever the cached load already bound.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class UserFetchCallback extends ApiCallback<UserBean>{
	
	final UserInfoFragment fragment;
	
	UserFetchCallback(UserInfoFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onProgress(int percent, UserBean bean) {
		Message message = new Message();
		message.obj = bean;
		message.what = UserInfoFragment.MSG_USER;
		// The message is only queued, so binding on the handler's thread does not wait for the
		// database write that follows.
		fragment.handler.sendMessage(message);
		/**
		 * 获取到数据后写入数据库
		 */
		UserDbHelper.getInstance().updateOrInsertUser(bean);
	}

	@Override
	public void onSuccessList(int percent, ArrayList<UserBean> beans) {
		
	}

	@Override
	public void onException(APIException e) {
		
	}

	@Override
	public void onError(ErrorBean error) {
		
	}

}
