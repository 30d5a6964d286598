/*
 * Turns the result of a follow request into FansAdapter updates. A progress report or an "already
 * following" error counts as success and calls markFollowed. Any other error or exception calls
 * onFollowFailed with its text.
 */
package com.renvozo.meipai.ui.fragment.user;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.bean.user.FanTypeUser;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

/**
 * 关注请求回调
 */
class FollowCallback extends ApiCallback<UserBean> {

    final FollowClickListener clickListener;
    final FanTypeUser user;

    FollowCallback(FollowClickListener clickListener, FanTypeUser user) {

        this.clickListener = clickListener;
        this.user = user;
    }

    @Override
    public void onProgress(int progress, UserBean results) {
        // Success is reported here, not through onSuccessList, which does nothing.
        clickListener.adapter.markFollowed(user);
    }

    @Override
    public void onSuccessList(int method, ArrayList<UserBean> pairs) {
    }

    @Override
    public void onException(APIException exception) {
        final String errorType = exception.getErrorType();
        clickListener.adapter.onFollowFailed(user, errorType);
    }

    @Override
    public void onError(ErrorBean errorBean) {
        // An error carrying alreadyFollowingCode means the user is already followed, so the row is
        // marked as followed and not as failed.
        if (errorBean.getError_code() != ErrorMessages.alreadyFollowingCode) {
            final String error = errorBean.getError();
            clickListener.adapter.onFollowFailed(user, error);
        } else {
            clickListener.adapter.markFollowed(user);
        }
    }
}
