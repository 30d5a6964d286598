/*
 * Posted after the whisper permission check returns an error; it hides the comment fragment's
 * progress dialog.
 */
package com.renvozo.meipai.ui.fragment;

class HideLoadingRunnable implements Runnable{
    final WhisperPermissionCallback callback;
    HideLoadingRunnable(WhisperPermissionCallback call){
        callback = call;
    }
    @Override
    public void run(){
        callback.fragment.dismissProgress();
    }
}
