/*
 * Builds a new EmotionPanel over the fragment's bottomLayout and stores it as presenter, replacing
 * any earlier one. It then shows the whisper guide string, loaded through the application context.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.view.guide.EmotionPanel;

class WhisperGuideRunnable implements Runnable{
    final CommentFragment fragment;
    WhisperGuideRunnable(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void run(){
        fragment.presenter = new EmotionPanel(fragment.bottomLayout);
        fragment.presenter.showGuide(MeiPaiApplication.getInstance().getApplicationContext().getString(R.string.guide_whisper));
    }
}
