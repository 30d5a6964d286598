/*
 * Handles the server reply to deleting the fragment's photo. A positive result removes the local
 * database row, broadcasts ACTION_PHOTO_DELETE with the photo and closes the activity. Exceptions
 * and error replies only show a toast, and the screen stays open.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.event.EventObservable;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class PhotoDeleteCallback extends ApiCallback<CommonBean> {

	final PhotoDetailFragment fragment;
	

	PhotoDeleteCallback(PhotoDetailFragment fragment, FragmentManager fm){
		super(fm);
		this.fragment = fragment;
	}
	
	@Override
	public void onProgress(int requestCode, CommonBean result) {
		// onProgress acts as the success path here; a null result or a false isResult does nothing
		// at all.
		if (null != result && result.isResult()) {
			PhotoDao photoDao = PhotoDao.getInstance();
			// 从数据库中删除图片
			boolean deleteFromDatabase = photoDao
					.deletePhotoById(fragment.photoId);
			Debug.warn(PhotoDetailFragment.TAG, "deleteFromDb=" + deleteFromDatabase);
			//通知照片已删除
			EventObservable.getInstance().notifyObservers("ACTION_PHOTO_DELETE", fragment.photo);
			//finish
			if(fragment.getActivity() != null){
				// The toast needs the fragment to be attached, but finish runs whenever the
				// activity is still reachable, even when the fragment is not added.
				if(fragment.isAdded()){
					fragment.showToastResSafely(R.string.already_deleted);
				}
				fragment.getActivity().finish();
			}
		}
	}

	@Override
	public void onSuccessList(int requestCode, ArrayList<CommonBean> results) {
	}

	@Override
	public void onException(APIException exception) {
		Debug.error(PhotoDetailFragment.TAG, PhotoDetailFragment.TAG + "-->"
				+ exception.getErrorType());
		fragment.showToastSafely(exception.getErrorType());
	}

	@Override
	public void onError(ErrorBean error) {
		// A null error shows nothing.
		if(null != error){
			fragment.showToastSafely(error.getError());
		}
	}

};
