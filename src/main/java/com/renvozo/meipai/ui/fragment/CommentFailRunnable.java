/*
 * Posted to the UI thread after a send returns an error response. It takes the same steps: hide
 * progress, then onCallback when the emotion panel is shown, else scrollToInputDelayed.
 */
package com.renvozo.meipai.ui.fragment;

class CommentFailRunnable implements Runnable{
    final CommentSendCallback callback;
    CommentFailRunnable(CommentSendCallback call){
        callback = call;
    }
    @Override
    public void run(){
        callback.fragment.dismissProgress();
        if (callback.fragment.emotionShown) {
            callback.fragment.onCallback();
        } else {
            callback.fragment.scrollToInputDelayed();
        }
    }
}
