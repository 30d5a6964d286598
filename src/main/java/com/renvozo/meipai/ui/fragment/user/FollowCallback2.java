/*
 * Receives the reply to a follow or unfollow request started by UserHomepageFragment.toggleFollow
 * and passes the outcome to the fragment's messageHandler. A returned user recomputes the follow
 * state and posts MSG_REFRESH. Exceptions and reported errors post MSG_FOLLOW_ERROR with their
 * text, and the handler then restores the optimistic change. followAction records which of the two
 * requests this callback belongs to.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

class FollowCallback2 extends ApiCallback<UserBean> {
    final UserHomepageFragment owner;
    final boolean followAction;

    FollowCallback2(UserHomepageFragment owner, boolean followAction) {
        super();
        this.owner = owner;
        this.followAction = followAction;
    }

    @Override
    public void onProgress(int page, UserBean result) {
        owner.updateFollowState(result);
        owner.messageHandler.sendEmptyMessage(UserHomepageFragment.MSG_REFRESH);
    }

    @Override
    public void onSuccessList(int page, ArrayList<UserBean> list) {
    }

    @Override
    public void onException(APIException e) {
        Message message = new Message();
        message.obj = e.getErrorType();
        message.what = UserHomepageFragment.MSG_FOLLOW_ERROR;
        owner.messageHandler.sendMessage(message);
    }

    @Override
    public void onError(ErrorBean error) {
        // Errors meaning the server already holds the requested state are dropped: the "already
        // following" code after a follow, and the "unfollowed" code after an unfollow. Any other
        // code is posted so the handler can roll back the UI.
        if (followAction && error.getError_code() != ErrorMessages.alreadyFollowingCode
                || !followAction && error.getError_code() != ErrorMessages.unfollowedCode) {
            Message message = new Message();
            message.obj = error.getError();
            message.what = UserHomepageFragment.MSG_FOLLOW_ERROR;
            owner.messageHandler.sendMessage(message);
        }
    }
}
