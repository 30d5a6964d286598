/*
 * Sets the liked flag from the server's answer. Success leaves it unliked, an exception restores
 * liked, and a server error leaves it unliked only for code 20403.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Answers an unlike. Every path sets canLike first. Success sets the liked state to false and sends
 * message 9.
 */
class FollowRequestCallback extends ApiCallback<CommonBean> {
    final PhotoDetailFragment fragment;

    FollowRequestCallback(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int id, CommonBean bean) {
        fragment.canLike = true;
        // The change is applied before message 9, so the like animation runs after the flag is
        // updated.
        fragment.updateLike(false);
        fragment.handler.sendEmptyMessage(9);
    }

    @Override
    public void onSuccessList(int id, ArrayList<CommonBean> news) {
    }

    @Override
    public void onException(APIException e) {
        fragment.canLike = true;
        fragment.showToastSafely(e.getErrorType());
        fragment.updateLike(true);
    }

    @Override
    public void onError(ErrorBean bean) {
        fragment.canLike = true;
        fragment.showToastSafely(bean.getError());
        // The error goes through the fragment's shared photo-error handling before the state is
        // chosen.
        fragment.handlePhotoError(bean);
        if (bean.getError_code() == 20403) {
            fragment.updateLike(false);
        } else {
            fragment.updateLike(true);
        }
    }
}
