/*
 * Turns one page of the city photo request into a message for the fragment's handler, choosing the
 * code from the page number and how full the page is. A first-page or refresh result is also saved
 * through UserHomepageDbHelper, the same helper LocalDataLoadThread queries.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.UserHomepageDbHelper;

import java.util.ArrayList;

class CityPhotoesCallback extends ApiCallback<PhotoBean> {

	final CityPhotoesFragment fragment;
	final int page;
	
	CityPhotoesCallback(CityPhotoesFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}
	
	@Override
	public void onProgress(int count, PhotoBean data) {

	}

	@Override
	public void onSuccessList(int totalCount, ArrayList<PhotoBean> result) {
        if (result != null && result.size() > 0) {
            
        	// Saves only when the list is being replaced or nothing is shown yet, so appended
        	// pages never reach the cache.
        	if(fragment.refreshing
        			|| fragment.photos == null
        			|| fragment.photos.size() == 0
        			){
        		UserHomepageDbHelper.getInstance().saveCityPhotos(fragment.uid, fragment.cityId, result);
        	}
        	
        	Message msg = new Message();
            // With pageSize 28, a full page of 28 keeps both pull directions open. Ten items on
            // page 2 append and end paging, and ten on page 1 show and end paging.
            if (result.size() >= fragment.pageSize) {
            	msg.obj = result;
                msg.what = CityPhotoesFragment.MSG_SHOW_PHOTOS;
                fragment.handler.sendMessage(msg);
            } else if (page > 1) {
                msg.obj = result;
                msg.what = CityPhotoesFragment.MSG_APPEND_PAGE;
                fragment.handler.sendMessage(msg);
            } else {
            	msg.obj = result;
                msg.what = CityPhotoesFragment.MSG_SHOW_FIRST_PAGE;
                fragment.handler.sendMessage(msg);
            }

        } else {
        	// An empty later page means the end was reached; an empty first page, or an empty
        	// result with no list held, is reported as empty.
        	if(page > 1 && fragment.photos != null){
        		fragment.handler.sendEmptyMessage(CityPhotoesFragment.MSG_NO_MORE);
        	}else{
        		fragment.handler.sendEmptyMessage(CityPhotoesFragment.MSG_EMPTY);
        	}
        }
	}

	@Override
	public void onException(APIException e) {
        Message msg = new Message();
        msg.obj = e.getErrorType();
        msg.what = CityPhotoesFragment.MSG_ERROR;
        fragment.handler.sendMessage(msg);
	}

	@Override
	public void onError(ErrorBean error) {
        Message msg = new Message();
        msg.obj = error.getError();
        msg.what = CityPhotoesFragment.MSG_ERROR;
        fragment.handler.sendMessage(msg);
	}
	
}
