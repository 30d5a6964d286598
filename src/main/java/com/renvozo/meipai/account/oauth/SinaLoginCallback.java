/*
 * Handles the server reply to a Weibo token login. It tags the OauthBean with how the user's
 * profile must be completed, hands the bean to loginListener, then syncs user info from the bean.
 * Failures are posted as messages through the owner.
 */
package com.renvozo.meipai.account.oauth;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class SinaLoginCallback extends ApiCallback<OauthBean> {
    final OauthbySinaWeibo sinaOauth;

    SinaLoginCallback(OauthbySinaWeibo oauthbySinaWeibo, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.sinaOauth = oauthbySinaWeibo;
    }

    @Override
    public void onProgress(int totalNumber, OauthBean result) {
        OauthBean oauthBean = result;
        if (this.sinaOauth.loginListener != null) {
            // A null or empty bound username marks the bean NEEDPASSWORD, and any other value
            // marks it MTUSER. The type is set before onResult so the listener sees it.
            if (TextUtils.isEmpty(oauthBean.getBinded_username())) {
                oauthBean.oauthType = OauthBean.CompleteUserInfoType.NEEDPASSWORD;
            } else {
                oauthBean.oauthType = OauthBean.CompleteUserInfoType.MTUSER;
            }
            this.sinaOauth.loginListener.onResult(oauthBean);
        }
        this.sinaOauth.syncUserInfo(oauthBean);
    }

    @Override
    public void onSuccessList(int totalNumber, ArrayList<OauthBean> results) {
    }

    @Override
    public void onException(APIException exception) {
        this.sinaOauth.postMessage(MeiPaiApplication.getInstance().getString(R.string.login_error));
    }

    @Override
    public void onError(ErrorBean error) {
        this.sinaOauth.postMessage(error.getError());
    }
}
