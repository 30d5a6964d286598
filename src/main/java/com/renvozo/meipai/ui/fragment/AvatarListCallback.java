/*
 * Receives the user's avatar list from an API call, stores it for userId through UserDbHelper, and
 * hands it to MyInfoFragment's handler as MSG_UPDATE_AVATARS. Exceptions and errors go to the
 * handler as message 3, carrying text to toast.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class AvatarListCallback extends ApiCallback<AvatarBean> {
    final MyInfoFragment fragment;
    final long userId;

    AvatarListCallback(MyInfoFragment fragment, long userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onProgress(int totalNum, AvatarBean result) {
    }

    @Override
    public void onSuccessList(int totalNum, ArrayList<AvatarBean> results) {
        // A null list sends nothing, so the grid keeps its current avatars.
        if (results != null) {
            // Saved before the placeholder below is added, so the database gets the list exactly
            // as returned, possibly empty.
            UserDbHelper.getInstance().updateAvatars(this.userId, results);
            if (results.size() == 0) {
                // An empty list becomes one blank AvatarBean, so the handler's get(0) check always
                // has an entry to read.
                results.add(new AvatarBean());
            }
            Message msg = new Message();
            msg.obj = results;
            msg.what = MyInfoFragment.MSG_UPDATE_AVATARS;
            this.fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onException(APIException exception) {
        Message msg = new Message();
        msg.obj = exception.getErrorType();
        msg.what = 3;
        this.fragment.handler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorBean error) {
        Message msg = new Message();
        msg.obj = error.getError();
        msg.what = 3;
        this.fragment.handler.sendMessage(msg);
    }
}
