/*
 * On an item click, closes the emotion panel if it is open; otherwise it keeps emotionShown false
 * and scrolls back to the input.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.view.OnItemClickListener;

class PanelCloseListener implements OnItemClickListener{
    final CommentFragment fragment;
    PanelCloseListener(CommentFragment frag){
        fragment = frag;
    }

    @Override
    public void onItemClick(int pos) {
        if (fragment.emotionShown) {
            fragment.toggleEmotionPanel();
        } else {
            fragment.emotionShown = false;
            fragment.scrollToInputDelayed();
        }
    }
}
