/*
 * Receives the whisper permission reply for CommentFragment. On success it stores is_allowed in
 * allowWhisper and sets whisperNotAllowed to true, after which WhisperCheckListener stops calling
 * sendLikeOrFollow. UI work runs only when the callback was built with showProgress true. An
 * allowed reply then re-sends the comment through RefreshWhisperRunnable, while a refusal clears
 * sending and shows the not-allowed dialog. Errors and exceptions clear sending and hide progress.
 * Errors and exceptions toast regardless of showProgress.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.CommonBean;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class WhisperPermissionCallback extends ApiCallback<CommonBean>{
    final CommentFragment fragment;
    /**
     * When false, a reply only updates the two flags, and a failure only toasts, or also logs for
     * exceptions.
     */
    final boolean showProgress;
    WhisperPermissionCallback(CommentFragment frag, boolean progress){
        fragment = frag;
        showProgress = progress;
    }
    @Override
    public void onSuccessList(int requestTag, ArrayList<CommonBean> newList) {

    }

    @Override
    public void onProgress(int progress, CommonBean obj) {
        fragment.allowWhisper = obj.isIs_allowed();
        // Set for allowed and refused answers alike.
        fragment.whisperNotAllowed = true;
        if (showProgress) {
            if (fragment.allowWhisper) {
                // The re-send is skipped, with sending left unchanged, when the fragment has no
                // activity, is not added or is detached.
                if (fragment.getBaseActivity() == null || !fragment.isAdded() || fragment.isDetached()) {
                    return;
                }
                fragment.getBaseActivity().runOnUiThread(new RefreshWhisperRunnable(this));
            } else {
                // Sending is cleared even when the dialog cannot be posted for lack of an
                // activity.
                fragment.sending = false;
                if (fragment.getBaseActivity() == null) {
                    return;
                }
                fragment.getBaseActivity().runOnUiThread(new ShowNotAllowedRunnable(this));
            }
        }
    }

    @Override
    public void onError(ErrorBean errorBean) {
        if (showProgress) {
            fragment.sending = false;
            if (fragment.getBaseActivity() != null) {
                fragment.getBaseActivity().runOnUiThread(new HideLoadingRunnable(this));
            }
        }
        // The toast is requested whether or not showProgress is set.
        fragment.showToastSafely(errorBean.getError());
    }
    @Override
    public void onException(APIException e) {
        if (showProgress) {
            fragment.sending = false;
            if (fragment.getBaseActivity() != null) {
                fragment.getBaseActivity().runOnUiThread(new DismissLoadingRunnable(this));
            }
        }
        // Exceptions are logged under the comment fragment's tag before the toast.
        Debug.error(CommentFragment.COMMENT_FRAGMENT_TAG, CommentFragment.COMMENT_FRAGMENT_TAG + "-->" + e.getErrorType());
        fragment.showToastSafely(e.getErrorType());
    }
}
