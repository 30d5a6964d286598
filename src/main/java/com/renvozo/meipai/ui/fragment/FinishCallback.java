/*
 * When the OAuth flow behind QqOauthCancelListener is cancelled, finishes the comment fragment's
 * host activity, or does nothing if the fragment has no activity.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.account.oauth.QqOauthCancelListener;

class FinishCallback implements QqOauthCancelListener{
    final CommentFragment2 fragment;

    FinishCallback(CommentFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().finish();
        }
    }
}
