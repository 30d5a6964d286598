/*
 * Handles the server reply to a complete-info request made for a RegisterFragment and the given
 * OauthUser. If the returned bean's result flag is true, the fragment's oauthBean and the user go
 * to the fragment's listener; if it is false, a failure toast is shown. API exceptions are only
 * logged. Server error codes become an alert dialog. Its buttons hand off to
 * CompleteInfoLoginListener or CompleteInfoRetryListener, and both reach the fragment through this
 * callback's outer field.
 */
package com.renvozo.meipai.ui.fragment;

import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.view.AlertDialogBuilder;
import com.renvozo.meipai.view.AlertDialogFragment;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class CompleteInfoCallback extends ApiCallback<CommonBean> {

    /**
     * Package-private so that the dialog listeners built in onError can reach the fragment through
     * this callback.
     */
    final RegisterFragment outer;
    final OauthUser user;

    CompleteInfoCallback(RegisterFragment outer, FragmentManager fm, OauthUser user) {
        super(fm);
        this.outer = outer;
        this.user = user;
    }

    @Override
    public void onProgress(int progress, CommonBean bean) {
        if (bean.isResult()) {
            // With no listener attached, a successful result is dropped without any feedback.
            if (outer.listener != null) {
                outer.listener.onInfoCompleted(outer.oauthBean, user);
            }
        } else {
            outer.showToastResSafely(R.string.complete_info_failed);
        }
    }

    @Override
    public void onSuccessList(int progress, ArrayList<CommonBean> list) {
    }

    @Override
    public void onException(APIException exception) {
        // Only the error type is logged under RegisterFragment's tag; the user sees no toast or
        // dialog here.
        Debug.error(RegisterFragment.TAG, RegisterFragment.TAG + "-->" + exception.getErrorType());
    }

    @Override
    public void onError(ErrorBean error) {
        AlertDialogBuilder builder = new AlertDialogBuilder(outer.getBaseActivity());
        CompleteInfoLoginListener listener = new CompleteInfoLoginListener(this);
        // Phone and email conflicts get a login button. A taken nickname gets a confirm button
        // that triggers the retry listener. Any other code shows the server's own message and sets
        // no button here.
        if (error.getError_code() == ErrorMessages.phoneRegisteredCode) {
            builder.setMessage(R.string.register_alert_phone_used);
            builder.setPositiveButton(R.string.register_dialog_alert_login, listener);
        } else if (error.getError_code() == ErrorMessages.emailRegisteredCode) {
            builder.setMessage(R.string.register_alert_email_used);
            builder.setPositiveButton(R.string.register_dialog_alert_login, listener);
        } else if (error.getError_code() == ErrorMessages.nicknameTakenCode) {
            builder.setMessage(error.getError());
            builder.setNeutralButton(R.string.common_confirm, new CompleteInfoRetryListener(this));
        } else {
            builder.setMessage(error.getError());
        }
        // The dialog is shown through the activity's support FragmentManager, not the one passed
        // to the constructor.
        builder.create().show(outer.getBaseActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
    }
}
