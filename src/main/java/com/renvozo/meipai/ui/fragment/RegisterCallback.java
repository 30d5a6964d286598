/*
 * Receives the result of UserAPI.createUser for RegisterFragment2. On success it saves the
 * submitted username as the account. It then posts a runnable to the UI thread that reports the
 * OauthBean and the user to the host listener. Exceptions become a toast of their error type.
 * Server error codes become an alert dialog. Its buttons lead to RegisterLoginListener, which
 * opens login, or RegisterRetryListener, which refocuses the nickname. Both listeners reach the
 * fragment through this callback's fragment field.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;

import java.util.ArrayList;

class RegisterCallback extends ApiCallback<OauthBean> {

    final RegisterFragment2 fragment;
    final OauthUser user;

    /**
     * msg and fm go to the ApiCallback base; the one caller shown passes the register-waiting
     * string and the activity's support FragmentManager.
     */
    RegisterCallback(RegisterFragment2 fragment, String msg, FragmentManager fm, OauthUser user) {
        super(msg, fm);
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onProgress(int progress, OauthBean result) {
        // The saved name is the trimmed username from the fragment's last validation, not a value
        // taken from the response.
        OauthPreferences.saveAccount(MeiPaiApplication.getInstance().getApplicationContext(),
                fragment.username);
        // 保存用户名到配置
        fragment.getActivity().runOnUiThread(new NotifyRegisterSuccessRunnable(this, result));
    }

    @Override
    public void onSuccessList(int progress, ArrayList<OauthBean> result) {
    }

    @Override
    public void onException(APIException exception) {
        // The exception's error type is shown directly as toast text.
        fragment.showToastSafely(exception.getErrorType());
    }

    @Override
    public void onError(ErrorBean error) {
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getBaseActivity());
        RegisterLoginListener listener = new RegisterLoginListener(this);
        // Phone and email conflicts offer a login button. A taken nickname offers a confirm button
        // that refocuses the nickname field after 50 ms. Any other code shows the server message
        // alone.
        if (error.getError_code() == ErrorMessages.phoneRegisteredCode) {
            builder.setMessage(R.string.register_alert_phone_used);
            builder.setPositiveButton(R.string.register_dialog_alert_login, listener);
        } else if (error.getError_code() == ErrorMessages.emailRegisteredCode) {
            builder.setMessage(R.string.register_alert_email_used);
            builder.setPositiveButton(R.string.register_dialog_alert_login, listener);
        } else if (error.getError_code() == ErrorMessages.nicknameTakenCode) {
            builder.setMessage(error.getError());
            builder.setNeutralButton(R.string.common_confirm, new RegisterRetryListener(this));
        } else {
            builder.setMessage(error.getError());
        }
        // Shown through the activity's support FragmentManager under AlertDialogFragment's tag.
        builder.create().show(fragment.getBaseActivity().getSupportFragmentManager(),
                AlertDialogFragment.TAG);
    }
}
