/*
 * Dialog action for a failed profile submission. When the error code equals
 * ErrorMessages.nicknameTakenCode, it asks FocusHandler to refocus the nickname field.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.ErrorMessages;
import com.renvozo.meipai.view.OnItemClickListener;

class ErrorRetryListener implements OnItemClickListener{
    final ErrorBean error;
    final UserInfoSubmitCallback callback;
    ErrorRetryListener(UserInfoSubmitCallback call, ErrorBean error){
        callback = call;
        this.error = error;
    }
    @Override
    public void onItemClick(int pos) {
        if (ErrorMessages.nicknameTakenCode == error.getError_code()) {
            // Message 1 is FocusHandler's focus case; it is posted 50 ms later rather than handled
            // at once.
            callback.fragment.focusHandler.sendEmptyMessageDelayed(1, 50L);
        }
    }
}
