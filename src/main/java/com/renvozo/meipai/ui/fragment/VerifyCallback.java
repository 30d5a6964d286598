/*
 * Handles the answer to the verification request sent by VerifyMobileFragment.submitMobile.
 * onProgress, onException and onError each first dismiss the progress that the activity showed
 * before the request. A positive result moves to the add-contacts screen via VerifySuccessRunnable
 * on the UI thread. Exceptions become a toast, and server errors become dialogs.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.ui.AddContanctsFriendsActivity;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class VerifyCallback extends ApiCallback<CommonBean> {
    final VerifyMobileFragment fragment;
    final AddContanctsFriendsActivity activity;

    VerifyCallback(VerifyMobileFragment fragment, AddContanctsFriendsActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress, CommonBean resultsBean) {
        activity.dismissProgress();
        // A null bean or a false result leaves the user on this screen, with the progress already
        // gone.
        if (resultsBean != null && resultsBean.isResult() && fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().runOnUiThread(new VerifySuccessRunnable(this));
        }
    }

    @Override
    public void onSuccessList(int total, ArrayList<CommonBean> err) {
    }


    @Override
    public void onException(APIException e) {
        activity.dismissProgress();
        Debug.error(VerifyMobileFragment.CLASS_TAG, VerifyMobileFragment.CLASS_TAG + e.getErrorType());
        fragment.showToastSafely(e.getErrorType());
    }

    @Override
    public void onError(ErrorBean errorBean) {
        activity.dismissProgress();
        // 20163, ErrorMessages.systemErrorCodeD and 20162 each select their own string resource;
        // any other code shows errorBean's own text as is.
        if (errorBean.getError_code() == 20163) {
            fragment.showErrorRes(R.string.binding_mobile_error_verify_code);
        } else if (errorBean.getError_code() == ErrorMessages.systemErrorCodeD) {
            fragment.showErrorRes(R.string.binding_mobile_too_often);
        } else if (errorBean.getError_code() == 20162) {
            fragment.showErrorRes(R.string.binding_mobile_false_verify_code);
        } else {
            fragment.showErrorTextOnUi(errorBean.getError());
        }
    }
}
