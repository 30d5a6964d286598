/*
 * Reports the result of the profile update request started by EditProfileFragment.uploadChanges.
 * Every outcome records infoUpdated, clears infoUpdating and posts message 3 (msgRequestDone) to
 * the fragment's handler. Failures also show a toast, or a retry dialog when the error code equals
 * ErrorMessages.nicknameTakenCode.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class UserInfoUpdateCallback extends ApiCallback<CommonBean> {
	final EditProfileFragment owner;
	
	UserInfoUpdateCallback(EditProfileFragment owner) {
		this.owner = owner;
	}
	
	/**
	 * Before the user is stored, editUser is given the grid's avatar list, so the saved row
	 * carries the current avatar order.
	 */
	@Override
	public void onProgress(int code, CommonBean bean) {
		owner.infoUpdated = true;
		owner.editUser.setAvatars(owner.avatars);
		UserDbHelper.getInstance().insertUser(owner.editUser);
		owner.infoUpdating = false;
		owner.handler.sendEmptyMessage(3);
	}
	
	@Override
	public void onSuccessList(int code, ArrayList<CommonBean> data) {
		owner.infoUpdated = true;
		owner.infoUpdating = false;
		owner.handler.sendEmptyMessage(3);
	}
	
	@Override
	public void onException(APIException e) {
		owner.infoUpdated = false;
		owner.infoUpdating = false;
		owner.handler.sendEmptyMessage(3);
		owner.showToastSafely(e.getErrorType());
	}
	
	@Override
	public void onError(ErrorBean errorBean) {
		owner.infoUpdated = false;
		owner.infoUpdating = false;
		owner.handler.sendEmptyMessage(3);
		// Confirming the nickname-taken dialog reopens the nickname dialog through
		// RetryNicknameCallback.
		if (errorBean.getError_code() == ErrorMessages.nicknameTakenCode) {
			owner.showConfirmDialogSafely(errorBean.getError(), new RetryNicknameCallback(this));
		} else {
			owner.showToastSafely(errorBean.getError());
		}
	}
}
