/*
 * Receives the result of a password login. Both exceptions and error beans go to the fragment's
 * handler as what = 3 with the error text, which LoginHandler shows as a toast. A result arriving
 * through onProgress saves the account name, clears the credentials on the OauthUser, marks the
 * bean MTUSER and passes both to the fragment's loginListener.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.account.oauth.OauthUser;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.bean.ErrorBean;

import java.util.ArrayList;

class LoginCallback extends ApiCallback<OauthBean> {
    final LoginFragment owner;
    final OauthUser user;

    LoginCallback(LoginFragment loginFragment, String s, FragmentManager fragmentManager,
                  OauthUser oauthUser) {
        super(s, fragmentManager);
        this.owner = loginFragment;
        this.user = oauthUser;
    }

    @Override
    public void onException(APIException aPIException) {
        Message message = new Message();
        message.what = 3;
        // The handler turns obj into text with + "", so the error type's string form is what the
        // user sees.
        message.obj = aPIException.getErrorType();
        this.owner.handler.sendMessage(message);
    }

    @Override
    public void onError(ErrorBean errorBean) {
        Message message = new Message();
        message.what = 3;
        message.obj = errorBean.getError();
        this.owner.handler.sendMessage(message);
    }

    @Override
    public void onProgress(int i, OauthBean oauthBean) {
        // Without a listener nothing happens, and the account name is not saved either.
        if (this.owner.loginListener != null) {
            // Saves the trimmed text currently in the username field. This can differ from the
            // submitted name if the field was edited during the request.
            OauthPreferences.saveAccount(MeiPaiApplication.getInstance(),
                    this.owner.usernameInput.getText().toString().trim());
            // The username and password are blanked on the same OauthUser object that doLogin
            // sent, before it reaches the listener.
            this.user.setUsername("");
            this.user.setPassword("");
            oauthBean.oauthType = OauthBean.CompleteUserInfoType.MTUSER;
            this.owner.loginListener.onOauthSuccess(oauthBean, this.user);
        }
    }

    /**
     * List results are ignored for this login.
     */
    @Override
    public void onSuccessList(int i, ArrayList<OauthBean> arrayList) {
    }
}
