/*
 * Records a completed QQ binding on MyInfoFragment's user and saves the bind info with
 * UserDbHelper. It then posts message 2, so ProfileHandler redraws the bind views and toasts
 * bind_success.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;

import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.QqOauthResultListener;
import com.renvozo.meipai.bean.BaseBean;
import com.renvozo.meipai.bean.user.BindInfoBean;
import com.renvozo.meipai.bean.user.ExternalPlatformUser;
import com.renvozo.meipai.bean.user.ExternalPlatforms;
import com.renvozo.meipai.db.UserDbHelper;

class BindQqCallback implements QqOauthResultListener {
    final MyInfoFragment fragment;

    BindQqCallback(MyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(BaseBean result) {
        // The result must be a BindInfoBean; any other BaseBean fails the cast.
        BindInfoBean bindInfoBean = (BindInfoBean) result;
        // A user with no bindings has no ExternalPlatforms, so one is created before the QQ entry
        // is set.
        if (this.fragment.user.getExternal_platforms() == null) {
            this.fragment.user.setExternal_platforms(new ExternalPlatforms());
        }
        this.fragment.user.getExternal_platforms().setQq(new ExternalPlatformUser(bindInfoBean));
        UserDbHelper.getInstance().updateBindInfo(this.fragment.user);
        Message msg = new Message();
        msg.obj = this.fragment.user;
        // ProfileHandler reads a positive arg1 as a string resource to toast.
        msg.arg1 = R.string.bind_success;
        msg.what = 2;
        this.fragment.handler.sendMessage(msg);
    }
}
