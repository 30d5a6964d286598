/*
 * Callback passed with the after-registration share request. Every method body is empty, so the
 * share's progress, results, exceptions and server errors produce no reaction on screen.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class ShareCallback extends ApiCallback<CommonBean> {
    final ShareAfterRegFragment fragment;

    ShareCallback(ShareAfterRegFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress, CommonBean resultsBean) {
    }

    @Override
    public void onSuccessList(int total, ArrayList<CommonBean> err) {
    }

    @Override
    public void onException(APIException e) {
    }

    @Override
    public void onError(ErrorBean errorBean) {
    }
}
