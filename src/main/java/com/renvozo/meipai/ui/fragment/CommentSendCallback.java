/*
 * Receives the result of sending a comment and moves the CommentFragment's reaction onto the UI
 * thread through the success, fail and error runnables. Every outcome first clears the fragment's
 * sending flag. Each UI-thread post is skipped when the fragment has no activity.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.comment.CommentBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class CommentSendCallback extends ApiCallback<CommentBean>{

    final CommentFragment fragment;
    CommentSendCallback(CommentFragment frag){
        fragment = frag;
    }

    @Override
    public void onSuccessList(int requestTag, ArrayList<CommentBean> newList) {
    }

    @Override
    public void onProgress(int progress, CommentBean obj) {
        fragment.sending = false;
        // A null result only clears sending, and no success UI runs.
        if (obj == null) {
            return;
        }
        if(fragment.getBaseActivity() != null){
            fragment.getBaseActivity().runOnUiThread(new CommentSuccessRunnable(this, obj));
        }
    }

    @Override
    public void onError(ErrorBean errorBean) {
        fragment.sending = false;
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().runOnUiThread(new CommentFailRunnable(this));
        }
        // The toast is requested whether or not the failure runnable could be posted.
        fragment.showToastSafely(errorBean.getError());
        // Error code 20301 also finishes the host activity after the toast.
        if (errorBean.getError_code() == 20301 && fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().finish();
        }
    }

    @Override
    public void onException(APIException e) {
        fragment.sending = false;
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().runOnUiThread(new CommentErrorRunnable(this));
        }
        // Exceptions are logged under the fragment's tag before the toast.
        Debug.error(CommentFragment.COMMENT_FRAGMENT_TAG, CommentFragment.COMMENT_FRAGMENT_TAG + "-->" + e.getErrorType());
        fragment.showToastSafely(e.getErrorType());
    }
}
