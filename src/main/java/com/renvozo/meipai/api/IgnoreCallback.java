/*
 * A callback whose four handlers are all empty, so a result, a list, an exception or a server
 * error is simply dropped. CommonApi uses it to fire a follow request without a listener.
 */
package com.renvozo.meipai.api;

import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class IgnoreCallback extends ApiCallback<CommonBean> {
    final CommonApi commonApi;

    IgnoreCallback(CommonApi commonApi) {
        this.commonApi = commonApi;
    }

    @Override
    public void onProgress(int totalNumber, CommonBean result) {
    }

    @Override
    public void onSuccessList(int totalNumber, ArrayList<CommonBean> arrayList) {
    }

    @Override
    public void onException(APIException exception) {
    }

    @Override
    public void onError(ErrorBean error) {
    }
}
