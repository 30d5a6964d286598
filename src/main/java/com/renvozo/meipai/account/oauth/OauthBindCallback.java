/*
 * Receives the reply to UserAPI.connectPlatform started by OauthbyQQ.bindToken, and turns it into
 * a call to that object's userListener or a message posted through its handler.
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

class OauthBindCallback extends ApiCallback<BindInfoBean> {

    final OauthbyQQ qq;

    OauthBindCallback(OauthbyQQ qq, FragmentManager fm) {
        super(fm);
        this.qq = qq;
    }

    @Override
    public void onProgress(int statusCode, BindInfoBean data) {

        if (qq.userListener != null) {
            // A result that fails isLegal is reported as bind_failed, not passed on, and with no
            // userListener the result is dropped.
            if (data.isLegal()) {
                qq.userListener.onResult(data);
            } else {
                qq.postMessage(MeiPaiApplication.getInstance().getString(R.string.bind_failed));
            }
        }

    }

    @Override
    public void onSuccessList(int statusCode, ArrayList<BindInfoBean> data) {

    }

    @Override
    public void onException(APIException e) {

        // Transport failures and API errors both end as a posted message: a fixed string here, the
        // server's error text in onError.
        qq.postMessage(MeiPaiApplication.getInstance().getString(R.string.bind_failed));

    }

    @Override
    public void onError(ErrorBean error) {
        qq.postMessage(error.getError());
    }
}
