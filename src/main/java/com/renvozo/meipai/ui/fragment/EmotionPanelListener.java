/*
 * On any item click, whatever its position, calls onCallback when the emotion panel is shown;
 * otherwise it calls scrollToInputDelayed on the comment fragment.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class EmotionPanelListener implements OnItemClickListener{
    final CommentFragment fragment;
    EmotionPanelListener(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void onItemClick(int pos) {
        if (fragment.emotionShown) {
            fragment.onCallback();
        } else {
            fragment.scrollToInputDelayed();
        }
    }
}
