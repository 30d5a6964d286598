/*
 * Handles the API result of removing the Weibo binding. Success arrives through onProgress, which
 * clears the Weibo entry on MyInfoFragment's user, saves it, and posts message 2 without arg1, so
 * the bind views redraw with no toast. Failures post message 4 with unbind_failed text joined to
 * the detail by a comma.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.db.UserDbHelper;

import java.util.ArrayList;

class UnbindWeiboCallback extends ApiCallback<CommonBean> {
    final MyInfoFragment fragment;

    UnbindWeiboCallback(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int totalNum, CommonBean result) {
        // A user without ExternalPlatforms has nothing to clear, so nothing is saved and no
        // message is sent.
        if (this.fragment.user.getExternal_platforms() != null) {
            this.fragment.user.getExternal_platforms().setWeibo(null);
            // With QQ also unbound, the whole ExternalPlatforms is dropped, leaving the user with
            // none.
            if (this.fragment.user.getExternal_platforms().getQq() == null) {
                this.fragment.user.setExternal_platforms(null);
            }
            UserDbHelper.getInstance().updateBindInfo(this.fragment.user);
            Message msg = new Message();
            msg.obj = this.fragment.user;
            msg.what = 2;
            this.fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onSuccessList(int totalNum, ArrayList<CommonBean> results) {
    }

    @Override
    public void onException(APIException exception) {
        Message msg = new Message();
        msg.obj = this.fragment.getString(R.string.unbind_failed) + "," + exception.getErrorType();
        msg.what = 4;
        this.fragment.handler.sendMessage(msg);
    }

    @Override
    public void onError(ErrorBean error) {
        Message msg = new Message();
        // Either of these two error codes is handled as a successful unbind and runs the same path
        // as onProgress.
        if (error.getError_code() == ErrorMessages.weiboNotBoundCode || 20153 == error.getError_code()) {
            onProgress(200, new CommonBean());
            return;
        }
        msg.obj = this.fragment.getString(R.string.unbind_failed) + "," + error.getError();
        msg.what = 4;
        this.fragment.handler.sendMessage(msg);
    }
}
