/*
 * Logs the outcome of the device registration request sent when a new client id arrives; success
 * and failures are only written to the debug log, and list results are ignored.
 */
package com.renvozo.meipai.push;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class ClientIdCallback extends ApiCallback<CommonBean> {
    final PushBroadcastReceive receiver;

    ClientIdCallback(PushBroadcastReceive push) {
        this.receiver = push;
    }

    @Override
    public void onProgress(int requestCode, CommonBean commonBean) {
        // The success path only logs; no stored state changes when the server accepts the client
        // id.
        Debug.debug("MP.Push", "MP.Pushpush clientId register success!");
    }

    @Override
    public void onSuccessList(int requestCode, ArrayList<CommonBean> beans) {
    }

    @Override
    public void onException(APIException e) {
        Debug.error("MP.Push", "MP.Push" + e.getErrorType());
    }

    @Override
    public void onError(ErrorBean errorBean) {
        Debug.error("MP.Push", "MP.Push" + errorBean.getError());
    }
}
