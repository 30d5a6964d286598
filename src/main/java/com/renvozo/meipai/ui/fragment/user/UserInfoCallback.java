/*
 * Handles the server's reply to the user lookup started by fetchUser. A returned user is stored in
 * owner.user, posted as MSG_USER_LOADED for binding on the handler's thread, and saved to the
 * local database. Exceptions and API errors are posted as MSG_ERROR with their text, which the
 * handler shows as a toast. List replies are ignored.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class UserInfoCallback extends ApiCallback<UserBean> {
    final UserHomepageFragment owner;

    UserInfoCallback(UserHomepageFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onProgress(int page, UserBean result) {
        owner.user = result;
        Message message = new Message();
        message.obj = owner.user;
        message.what = UserHomepageFragment.MSG_USER_LOADED;
        owner.messageHandler.sendMessage(message);
        // Saving the reply means the next cached read for this uid starts from the server's data.
        UserDbHelper.getInstance().updateOrInsertUser(result);
    }

    @Override
    public void onSuccessList(int page, ArrayList<UserBean> list) {
    }

    @Override
    public void onException(APIException e) {
        Message msg = new Message();
        msg.obj = e.getErrorType();
        msg.what = UserHomepageFragment.MSG_ERROR;
        owner.messageHandler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorBean error) {
        Message msg = new Message();
        msg.obj = error.getError();
        msg.what = UserHomepageFragment.MSG_ERROR;
        owner.messageHandler.sendMessage(msg);
    }
}
