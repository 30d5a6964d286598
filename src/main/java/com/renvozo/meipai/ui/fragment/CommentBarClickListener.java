/*
 * Routes clicks in the comment bar to CommentFragment by view id. Tapping the text field closes an
 * open emotion panel, the mode button toggles the panel, and the whisper row flips the whisper
 * checkbox.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class CommentBarClickListener implements View.OnClickListener{
    final CommentFragment fragment;
    CommentBarClickListener(CommentFragment frag){
        fragment = frag;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_comment:
                // This runs only while the panel is open, so the flag flip always clears it; the
                // icon and container are then reset to match.
                if (fragment.emotionShown) {
                    fragment.emotionShown = !fragment.emotionShown;
                    fragment.modeButton.setImageResource(R.drawable.ic_emotion);
                    fragment.emotionContainer.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_change_mode:

                fragment.toggleEmotionPanel();
                break;
            case R.id.rl_comment_whisper:
                fragment.whisperCheckBox.setChecked(!fragment.whisperCheckBox.isChecked());
                break;
            default:
                break;
        }
    }
}
