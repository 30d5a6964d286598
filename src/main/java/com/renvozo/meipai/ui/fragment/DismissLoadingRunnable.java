/*
 * Posted after the whisper permission check throws; it hides the comment fragment's progress
 * dialog.
 */
package com.renvozo.meipai.ui.fragment;

class DismissLoadingRunnable implements Runnable{
    final WhisperPermissionCallback callback;
    DismissLoadingRunnable(WhisperPermissionCallback call){
        callback = call;
    }
    @Override
    public void run(){
        callback.fragment.dismissProgress();
    }
}
