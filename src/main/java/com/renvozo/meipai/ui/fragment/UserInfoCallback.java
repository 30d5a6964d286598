/*
 * Receives the current user's profile from an API call. onProgress posts it to MyInfoFragment's
 * handler as message 1 and then saves it with UserDbHelper.insertUser. List results are ignored,
 * and both exceptions and errors post message 3 with text to toast.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class UserInfoCallback extends ApiCallback<UserBean> {
    final MyInfoFragment fragment;

    UserInfoCallback(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onProgress(int totalNum, UserBean result) {
        Message msg = new Message();
        msg.obj = result;
        msg.what = 1;
        // The message is queued before the database insert, so the handler can show the user
        // without waiting on the write.
        this.fragment.handler.sendMessage(msg);
        UserDbHelper.getInstance().insertUser(result);
    }

    @Override
    public void onSuccessList(int totalNum, ArrayList<UserBean> results) {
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
