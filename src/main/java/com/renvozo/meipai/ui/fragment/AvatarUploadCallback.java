/*
 * Reports the result of the avatar reorder request started by EditProfileFragment.uploadChanges.
 * Every outcome sets avatarsUploaded, clears avatarsUploading and posts message 3 (msgRequestDone)
 * to the fragment's handler; failures also show the error text as a toast.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class AvatarUploadCallback extends ApiCallback<CommonBean>{
		
	final EditProfileFragment owner;

	AvatarUploadCallback(EditProfileFragment owner) {
		this.owner = owner;
	}
	
	/**
	 * On this outcome the fragment's avatar list is also saved for the uid read from the OAuth
	 * preferences.
	 */
	@Override
	public void onProgress(int code, CommonBean bean) {
		owner.avatarsUploaded = true;
		long uid = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()).getUid();
		UserDbHelper.getInstance().updateAvatars(uid, owner.avatars);
		owner.avatarsUploading = false;
		owner.handler.sendEmptyMessage(3);
	}
	
	/**
	 * This outcome sets the same flags but writes nothing to the database.
	 */
	@Override
	public void onSuccessList(int code, ArrayList<CommonBean> data) {
		owner.avatarsUploaded = true;
		owner.avatarsUploading = false;
		owner.handler.sendEmptyMessage(3);
	}
	
	@Override
	public void onException(APIException e) {
		// The flags are set before message 3 is queued, so the handler reads this request's final
		// state.
		owner.avatarsUploaded = false;
		owner.avatarsUploading = false;
		owner.handler.sendEmptyMessage(3);
		owner.showToastSafely(e.getErrorType());
	}
	
	@Override
	public void onError(ErrorBean errorBean) {
		owner.avatarsUploaded = false;
		owner.avatarsUploading = false;
		owner.handler.sendEmptyMessage(3);
		owner.showToastSafely(errorBean.getError());
	}
}
