/*
 * Turns friend-list API results into messages on the fragment's handler, so FriendsHandler makes
 * all the view updates. A page of users goes out as message 1. Both kinds of failure go out as
 * MSG_ERROR, with their text in obj.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;

import java.util.ArrayList;

class FriendsApiCallback extends ApiCallback<UserBean> {

    final WithFriendsFragment owner;

    FriendsApiCallback(WithFriendsFragment fragment, DialogFragment dialog, FragmentManager fm) {
        // The dialog and fragment manager go to ApiCallback as given. For pages after the first,
        // loadFriends passes null for both.
        super(dialog, fm);
        owner = fragment;
    }

    @Override
    public void onProgress(int progress, UserBean arg1) {

    }

    @Override
    public void onSuccessList(int status, ArrayList<UserBean> arg1) {
        // A null list sends nothing, so the handler never receives a null page.
        if (arg1 != null) {
            final Message msg = new Message();
            msg.obj = arg1;
            msg.what = 1;
            owner.mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onException(APIException e) {
        final Message msg = new Message();
        msg.obj = e.getErrorType();
        msg.what = WithFriendsFragment.MSG_ERROR;
        owner.mHandler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorBean e) {
        final Message msg = new Message();
        msg.obj = e.getError();
        msg.what = WithFriendsFragment.MSG_ERROR;
        owner.mHandler.sendMessage(msg);
    }

}
