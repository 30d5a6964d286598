/*
 * Confirm action of the whisper-not-allowed dialog. It reaches the comment fragment through the
 * runnable and its callback, then calls onCallback if the emotion panel is shown, else
 * scrollToInputDelayed.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class NotAllowedDialogListener implements OnItemClickListener{
    final ShowNotAllowedRunnable parent;
    NotAllowedDialogListener(ShowNotAllowedRunnable pnt){
        parent = pnt;
    }
    @Override
    public void onItemClick(int position) {
        if (parent.callback.fragment.emotionShown) {
            parent.callback.fragment.onCallback();
        } else {
            parent.callback.fragment.scrollToInputDelayed();
        }
    }
}
