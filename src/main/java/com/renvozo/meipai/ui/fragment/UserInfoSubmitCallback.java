/*
 * Handles the server's reply to the profile update from CompleteUserInfoFragment. A true result
 * hands the OauthBean and the submitted OauthUser to the host listener, and a false result toasts
 * a failure. An error response opens a confirm dialog whose action is ErrorRetryListener, and an
 * exception shows a plain dialog.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class UserInfoSubmitCallback extends ApiCallback<CommonBean>{

    final CompleteUserInfoFragment fragment;
    final OauthUser user;


    UserInfoSubmitCallback(CompleteUserInfoFragment frag, FragmentManager fm, OauthUser user){
        super(fm);
        fragment = frag;
        this.user = user;
    }
    @Override
    public void onSuccessList(int requestTag, ArrayList<CommonBean> newList) {
    }

    @Override
    public void onProgress(int progress, CommonBean obj) {
        // The saved account is reset with null before the result is checked, so this happens for
        // both true and false results.
        OauthPreferences.saveAccount(fragment.getBaseActivity(), null);
        if (obj.isResult()) {
            // With no listener, a successful update is not reported.
            if(fragment.listener != null){
                fragment.listener.onInfoCompleted(fragment.oauthBean, user);
            }
        } else {
            fragment.showToastResSafely(R.string.complete_info_failed);
        }
    }

    @Override
    public void onError(ErrorBean errorBean) {
        // The ErrorBean goes to the retry listener, which uses its code to decide whether to
        // refocus the nickname field.
        fragment.showConfirmDialogSafely(errorBean.getError(), new ErrorRetryListener(this, errorBean));
    }

    @Override
    public void onException(APIException e) {
        fragment.showDialogSafely(e.getErrorType());
    }
}
