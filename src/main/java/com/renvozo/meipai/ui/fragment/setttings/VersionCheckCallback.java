/*
 * Handles the version-check response for AboutFragment. Every callback clears the fragment's
 * checking flag, and only onProgress reports a result: message 1 carrying a newer VersionBean, or
 * message 2 otherwise. Exceptions show a toast and are logged, while server errors are only
 * logged.
 */
package com.renvozo.meipai.ui.fragment.setttings;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.VersionBean;
import com.renvozo.meipai.ui.MainActivity;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class VersionCheckCallback extends ApiCallback<VersionBean> {

    final AboutFragment fragment;

    VersionCheckCallback(AboutFragment aboutFragment, FragmentManager fm) {
        super(fm);
        fragment = aboutFragment;
    }

    @Override
    public void onProgress(int index, VersionBean progress) {
        fragment.checking = false;
        if (progress != null) {
            if (!TextUtils.isEmpty(progress.getVersion())) {
                // A version string that is not a plain integer leaves version at 0, so against any
                // positive installed version code it reports no update.
                int version = 0;
                try {
                    version = Integer.parseInt(progress.getVersion());
                } catch (NumberFormatException e) {
                    Debug.printStackTrace(e);
                }
                // Compares against the installed version code. A server value of 120 against an
                // installed 118 posts message 1 with the bean, while 118 or lower posts message 2.
                // The MainActivity flag is set to match.
                if (version > AppUtils.getVersionCode()) {
                    MainActivity.setFlagFromNotice(true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = progress;
                    fragment.handler.sendMessage(msg);
                } else {
                    MainActivity.setFlagFromNotice(false);
                    fragment.handler.sendEmptyMessage(2);
                }
            } else {
                fragment.handler.sendEmptyMessage(2);
            }
        } else {
            fragment.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onSuccessList(int index, ArrayList<VersionBean> result) {
        fragment.checking = false;
    }

    @Override
    public void onException(APIException e) {
        fragment.checking = false;
        fragment.showToastSafely(e.getErrorType());
        Debug.warn(e.getErrorType());
    }

    @Override
    public void onError(ErrorBean error) {
        fragment.checking = false;
        Debug.warn(error.getError());
    }

}
