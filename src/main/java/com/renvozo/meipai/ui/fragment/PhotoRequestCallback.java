/*
 * Takes the fetched photo and stores it and its tagged users locally. It then sets it as the
 * fragment's photo on the UI thread and posts message 6, which loads the first comment page. Every
 * outcome posts message 6, so comments load even when the photo request fails.
 */
package com.renvozo.meipai.ui.fragment;

import android.text.TextUtils;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.db.PhotoDao;
import com.renvozo.meipai.db.UserDbHelper;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class PhotoRequestCallback extends ApiCallback<PhotoBean> {
    final PhotoDetailFragment fragment;

    PhotoRequestCallback(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int id, final PhotoBean bean) {
        //添加到本地数据库
        if (bean != null) {
            // A null bean skips storage but still reaches the UI-thread assignment, which then
            // sets photo to null.
            PhotoDao.getInstance().insert(bean);
            // Users are written only when the list holds at least one entry.
            if (bean.getWith_users() != null && bean.getWith_users().size() > 0) {//添加用户到数据库
                UserDbHelper.getInstance().updateOrInsertUsers(bean.getWith_users());
            }
        }
        if (fragment.getBaseActivity() != null) {
            // photo is assigned on the UI thread. Without an activity the assignment is
            // skipped, but message 6 is still sent.
            fragment.getBaseActivity().runOnUiThread(new PhotoSetRunnable(this, bean));
        }
        fragment.handler.sendEmptyMessage(6);
    }

    @Override
    public void onSuccessList(int id, final ArrayList<PhotoBean> news) {

    }

    @Override
    public void onException(APIException exception) {
        // An empty error type shows no toast but is still logged.
        if (!TextUtils.isEmpty(exception.getErrorType())) {
            fragment.showToastSafely(exception.getErrorType());
        }
        Debug.warn(PhotoDetailFragment.TAG, PhotoDetailFragment.TAG + "--errorCode=" + exception.getStatusCode() + "--errorType:"
                + exception.getErrorType());
        fragment.handler.sendEmptyMessage(6);
    }

    @Override
    public void onError(ErrorBean errorBean) {
        fragment.showToastSafely(errorBean.getError());
        // Server errors also go to the fragment's photo-error handling before message 6.
        fragment.handlePhotoError(errorBean);
        fragment.handler.sendEmptyMessage(6);
    }
}
