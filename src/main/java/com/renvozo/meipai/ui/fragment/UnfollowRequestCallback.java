package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Mirror of the follow callback. Success sets the following state to true and sends message 9.
 */
class UnfollowRequestCallback extends ApiCallback<CommonBean> {
    final PhotoDetailFragment fragment;

    UnfollowRequestCallback(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int id, CommonBean bean) {
        fragment.followRequestDone = true;
        fragment.setFollowingState(true);
        fragment.handler.sendEmptyMessage(9);
    }

    @Override
    public void onSuccessList(int id, ArrayList<CommonBean> news) {
    }

    @Override
    public void onException(APIException e) {
        // Failures set it to false. The exception is error code 20402, which sets true without
        // message 9.
        fragment.followRequestDone = true;
        fragment.showToastSafely(e.getErrorType());
        fragment.setFollowingState(false);
    }

    @Override
    public void onError(ErrorBean bean) {
        fragment.followRequestDone = true;
        fragment.showToastSafely(bean.getError());
        fragment.handleError(bean);
        if (bean.getError_code() == 20402) {
            fragment.setFollowingState(true);
        } else {
            fragment.setFollowingState(false);
        }
    }
}
