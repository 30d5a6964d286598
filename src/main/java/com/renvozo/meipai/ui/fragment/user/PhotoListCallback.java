/*
 * Receives a page of photos from the server for PhotoListFragment. A successful list goes straight
 * to onPhotosLoaded, together with the list and cache key given at construction, which this class
 * only carries. Exceptions and errors post MSG_SHOW_ERROR with their text; UserPhotoHandler shows
 * it as a toast and ends the refresh animation.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;

import java.util.ArrayList;

class PhotoListCallback extends ApiCallback<PhotoBean> {

    final ArrayList photos;
    final String cacheKey;
    final PhotoListFragment fragment;

    PhotoListCallback(PhotoListFragment fragment, ArrayList list, String cacheKey) {
        this.fragment = fragment;
        this.photos = list;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onProgress(int current, PhotoBean resp) {

    }

    @Override
    public void onSuccessList(int current, ArrayList<PhotoBean> result) {
        fragment.onPhotosLoaded(result, photos, cacheKey);
    }

    @Override
    public void onException(APIException exception) {
        Message msg = new Message();
        msg.obj = exception.getErrorType();
        msg.what = PhotoListFragment.MSG_SHOW_ERROR;

        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorBean errorBean) {
        Message msg = new Message();
        msg.obj = errorBean.getError();
        msg.what = PhotoListFragment.MSG_SHOW_ERROR;
        fragment.handler.sendMessage(msg);
    }
}
