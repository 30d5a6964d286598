/*
 * Posted when whisper permission is refused. It hides progress, then shows a confirm dialog whose
 * action NotAllowedDialogListener handles.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.R;

class ShowNotAllowedRunnable implements Runnable{
    final WhisperPermissionCallback callback;
    ShowNotAllowedRunnable(WhisperPermissionCallback call){
        callback = call;
    }
    @Override
    public void run(){
        callback.fragment.dismissProgress();
        callback.fragment.showConfirmDialogRes(R.string.comment_whisper_not_allow, new NotAllowedDialogListener(this));
    }
}
