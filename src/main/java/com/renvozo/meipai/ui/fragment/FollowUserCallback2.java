/*
 * Handles the reply to a follow request for one row of ContactsFriendsAdapter. When a returned
 * user is marked as following, and the fragment still has an activity, an
 * UpdateFollowStateRunnable is posted to the UI thread. API exceptions and error replies are shown
 * as toasts through the fragment.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

class FollowUserCallback2 extends ApiCallback<UserBean> {
    final ContactsFriendsAdapter host;
    final int position;

    FollowUserCallback2(ContactsFriendsAdapter contactsFriendsAdapter, FragmentManager fragmentManager, int position) {
        super(fragmentManager);
        this.host = contactsFriendsAdapter;
        this.position = position;
    }

    @Override
    public void onProgress(int w, UserBean data) {
        if (data != null && data.isFollowing()) {
            if (host.fragment.getBaseActivity() != null) {
                host.fragment.getBaseActivity().runOnUiThread(new UpdateFollowStateRunnable(this));
            }
        }
    }

    @Override
    public void onSuccessList(int w, ArrayList<UserBean> data) {
    }

    @Override
    public void onException(APIException e) {
        host.fragment.showToastSafely(e.getErrorType());
    }

    @Override
    public void onError(ErrorBean errorBean) {
        host.fragment.showToastSafely(errorBean.getError());
    }
}
