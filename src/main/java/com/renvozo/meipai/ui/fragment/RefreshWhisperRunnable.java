/*
 * Posted once whisper permission is granted; it sends the fragment's stored commentParams again,
 * with false as the second argument.
 */
package com.renvozo.meipai.ui.fragment;

class RefreshWhisperRunnable implements Runnable{
    final WhisperPermissionCallback callback;
    RefreshWhisperRunnable(WhisperPermissionCallback call){
        callback = call;
    }
    @Override
    public void run(){
        callback.fragment.sendComment(callback.fragment.commentParams, false);
    }
}
