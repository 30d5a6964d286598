/*
 * Sets the liked flag from the server's answer. Success marks it liked, an exception restores
 * unliked, and a server error marks it liked only for code 20402. Liking is re-enabled on every
 * path.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Answers a like, the mirror of the unlike callback. Success sets the liked state to true and sends message 9.
 */
class UnfollowRequestCallback extends ApiCallback<CommonBean> {
    final PhotoDetailFragment fragment;

    UnfollowRequestCallback(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int id, CommonBean bean) {
        fragment.canLike = true;
        // Updating before message 9 means the like animation plays with the new state already set.
        fragment.updateLike(true);
        fragment.handler.sendEmptyMessage(9);
    }

    @Override
    public void onSuccessList(int id, ArrayList<CommonBean> news) {
    }

    @Override
    public void onException(APIException e) {
        fragment.canLike = true;
        fragment.showToastSafely(e.getErrorType());
        fragment.updateLike(false);
    }

    @Override
    public void onError(ErrorBean bean) {
        fragment.canLike = true;
        fragment.showToastSafely(bean.getError());
        // Shared photo-error handling runs before the state is chosen.
        fragment.handlePhotoError(bean);
        if (bean.getError_code() == 20402) {
            fragment.updateLike(true);
        } else {
            fragment.updateLike(false);
        }
    }
}
