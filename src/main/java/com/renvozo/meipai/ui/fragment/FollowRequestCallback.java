package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Every path sets followRequestDone first. Success sets the following state to false and sends
 * message 9.
 */
class FollowRequestCallback extends ApiCallback<CommonBean> {
    final PhotoDetailFragment fragment;

    FollowRequestCallback(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int id, CommonBean bean) {
        fragment.followRequestDone = true;
        fragment.setFollowingState(false);
        fragment.handler.sendEmptyMessage(9);
    }

    @Override
    public void onSuccessList(int id, ArrayList<CommonBean> news) {
    }

    @Override
    public void onException(APIException e) {
        // Failures set the state back to true. The exception is error code 20403, which sets false
        // like success but sends no message 9.
        fragment.followRequestDone = true;
        fragment.showToastSafely(e.getErrorType());
        fragment.setFollowingState(true);
    }

    @Override
    public void onError(ErrorBean bean) {
        fragment.followRequestDone = true;
        fragment.showToastSafely(bean.getError());
        fragment.handleError(bean);
        if (bean.getError_code() == 20403) {
            fragment.setFollowingState(false);
        } else {
            fragment.setFollowingState(true);
        }
    }
}
