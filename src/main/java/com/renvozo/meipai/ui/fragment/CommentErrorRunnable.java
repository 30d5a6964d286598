/*
 * Posted to the UI thread after a send throws. It hides progress, then calls onCallback if the
 * emotion panel is shown, otherwise scrollToInputDelayed.
 */
package com.renvozo.meipai.ui.fragment;

class CommentErrorRunnable implements Runnable{
    final CommentSendCallback callback;
    CommentErrorRunnable(CommentSendCallback call){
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
