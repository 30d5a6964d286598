/*
 * Reports the outcome of a report request: a toast on a true result, and error handling plus a
 * toast on a server error.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class ReportRequestCallback extends ApiCallback<CommonBean> {
    final PhotoDetailFragment fragment;

    ReportRequestCallback(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int id, CommonBean bean) {
        // No toast is shown when the fragment is detached or the result is false.
        if (bean != null && bean.isResult() && fragment.isAdded()) {
            fragment.showToastResSafely(R.string.report_success);
        }
    }

    @Override
    public void onSuccessList(int id, ArrayList<CommonBean> news) {
    }

    @Override
    public void onException(APIException e) {
    }

    @Override
    public void onError(ErrorBean bean) {
        // A null error bean is ignored; otherwise the shared photo-error handling runs before the
        // toast.
        if (bean != null) {
            fragment.handlePhotoError(bean);
            fragment.showToastSafely(bean.getError());
        }
    }
}
