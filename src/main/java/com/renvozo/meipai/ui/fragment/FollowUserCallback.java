/*
 * Receives the result of a follow request started from a search row. When the returned user is
 * marked as followed, it schedules a UI-thread update for that row. Exceptions and error beans
 * become toasts through the fragment. The adapter and row position given at construction are kept
 * so the later task can find the right user.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

// 关注用户的callback
class FollowUserCallback extends ApiCallback<UserBean> {

    final FriendsSearchAdapter adapter;
    /**
     * Row index in the fragment's users list, fixed when the request starts; MarkFollowingTask
     * reads it later.
     */
    final int position;

    FollowUserCallback(FriendsSearchAdapter adapter,
            FragmentManager fragmentManager, int position) {
        super(fragmentManager);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onProgress(int progress, UserBean object) {
        if (object != null && object.isFollowing()) {
            if (adapter.fragment.getBaseActivity() != null) {
                adapter.fragment.getBaseActivity().runOnUiThread(
                        new MarkFollowingTask(this));
            }
        }
    }

    @Override
    public void onSuccessList(int totalNum, ArrayList<UserBean> objectList) {
    }

    @Override
    public void onException(APIException e) {
        adapter.fragment.showToastSafely(e.getErrorType());
    }

    @Override
    public void onError(ErrorBean error) {
        adapter.fragment.showToastSafely(error.getError());
    }

}
