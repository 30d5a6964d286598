/*
 * Handles the server reply to a mobile-binding request for BindMobileFragment. A positive result
 * sends message 2 to the fragment's handler, and failures are shown on that fragment as toasts or
 * messages.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class BindMobileCallback extends ApiCallback<CommonBean> {
    final BindMobileFragment bindingFragment;

    BindMobileCallback(BindMobileFragment fragment, FragmentManager fm) {
        super(fm);
        bindingFragment = fragment;
    }

    @Override
    public void onProgress(int percent, CommonBean bind) {
        // A null bean or a false result does nothing, so the fragment stays where it is.
        if (bind != null) {
            if (bind.isResult()) {
                bindingFragment.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onSuccessList(int percent, ArrayList<CommonBean> params) {
    }

    @Override
    public void onException(APIException error) {
        Debug.error("FRAGMENT_TAG_BINDING_MOBILE", "FRAGMENT_TAG_BINDING_MOBILE" + error.getErrorType());
        // Shows the exception's error type as a toast through showToastSafely.
        bindingFragment.showToastSafely(error.getErrorType());
    }

    @Override
    public void onError(ErrorBean error) {
        Debug.error("FRAGMENT_TAG_BINDING_MOBILE", "FRAGMENT_TAG_BINDING_MOBILE" + error.getError());
        // Known codes get localized messages; any other code shows the server's own error text as
        // a toast.
        if (error.getError_code() == 20159) { // Already bound
            bindingFragment.showMessage(R.string.binding_mobile_had_binded);
        } else if (error.getError_code() == 20158) { // Daily limit
            bindingFragment.showMessage(R.string.binding_mobile_3_times_a_day);
        } else {
            bindingFragment.showToastSafely(error.getError());
        }
    }
}
