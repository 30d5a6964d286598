/*
 * Acts only when the whisper box becomes checked. If the fragment's userId equals the stored OAuth
 * uid, it toasts and unchecks the box. Otherwise it calls sendLikeOrFollow, unless
 * whisperNotAllowed or isReplyWhisper is set.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.CompoundButton;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;

class WhisperCheckListener implements CompoundButton.OnCheckedChangeListener{
    final CommentFragment fragment;
    WhisperCheckListener(CommentFragment frag){
        fragment = frag;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (isChecked) {
            final OauthBean oauth = OauthPreferences.loadOauth(MeiPaiApplication.getInstance()
                    .getApplicationContext());
            if (fragment.userId == oauth.getUid()) {
                fragment.showToastResSafely(R.string.comment_whisper_not_to_self);
                // Unchecking fires this listener again with false, which does nothing.
                btn.setChecked(false);
            } else {
                if (!fragment.whisperNotAllowed && !fragment.isReplyWhisper) {
                    fragment.sendLikeOrFollow(fragment.userId, false);
                }
            }
        }
    }
}
