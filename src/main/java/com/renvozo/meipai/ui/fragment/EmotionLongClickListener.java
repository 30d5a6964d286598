/*
 * On a long press, closes the emotion panel if it is open. Returning false leaves the long click
 * unconsumed, so the view still handles it.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

class EmotionLongClickListener implements View.OnLongClickListener {
    final CommentFragment fragment;
    EmotionLongClickListener(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public boolean onLongClick(View v) {
        if (fragment.emotionShown) {
            fragment.toggleEmotionPanel();
        }
        return false;
    }
}
