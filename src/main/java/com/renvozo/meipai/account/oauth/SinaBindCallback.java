/*
 * Handles the server reply to a Weibo bind request. A legal BindInfoBean goes to the owner's
 * loginListener, and an illegal one posts the bind-failed text. syncUserInfo() runs after every
 * reply, even when no listener is set. Exceptions and server errors become posted messages.
 */
package com.renvozo.meipai.account.oauth;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.user.BindInfoBean;

import java.util.ArrayList;

class SinaBindCallback extends ApiCallback<BindInfoBean> {
    final OauthbySinaWeibo sinaOauth;

    SinaBindCallback(OauthbySinaWeibo oauthbySinaWeibo, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.sinaOauth = oauthbySinaWeibo;
    }

    @Override
    public void onProgress(int totalNumber, BindInfoBean result) {
        BindInfoBean bindInfoBean = result;
        if (this.sinaOauth.loginListener != null) {
            if (bindInfoBean.isLegal()) {
                this.sinaOauth.loginListener.onResult(bindInfoBean);
            } else {
                this.sinaOauth.postMessage(MeiPaiApplication.getInstance().getString(R.string.bind_failed));
            }
        }
        this.sinaOauth.syncUserInfo();
    }

    @Override
    public void onSuccessList(int totalNumber, ArrayList<BindInfoBean> results) {
    }

    @Override
    public void onException(APIException exception) {
        this.sinaOauth.postMessage(MeiPaiApplication.getInstance().getString(R.string.bind_failed));
    }

    @Override
    public void onError(ErrorBean error) {
        // Posts the server-supplied error text as it is, whereas onException always posts a fixed
        // localized string.
        this.sinaOauth.postMessage(error.getError());
    }
}
