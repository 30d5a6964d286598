/*
 * Handles the start button on the guide's last page. It tells the listener the guide is finished,
 * follows the official account when logged in and ticked, and stores the checkbox state.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.util.preference.PreferenceUtil;

class GuideFollowClickListener implements View.OnClickListener {
    final GuideFragment owner;

    GuideFollowClickListener(GuideFragment guideFragment) {
        this.owner = guideFragment;
    }

    @Override
    public void onClick(View view) {
        // The listener is optional and stays null unless setActionListener was called.
        if (this.owner.actionListener != null) {
            this.owner.actionListener.onGuideFinished();
        }
        // A user who is already logged in follows the official Weibo at once when the box is ticked.
        if (OauthPreferences.isTokenValid(MeiPaiApplication.getInstance()) && this.owner.followCheckBox.isChecked()) {
            new CommonApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()))
                    .followOfficialWeiboSilently();
        }

        // The choice is saved even when no valid token exists, so the preference reflects the
        // checkbox regardless of login.
        PreferenceUtil.putBoolean(GuideFragment.FOLLOW_WEIBO_KEY,
                this.owner.followCheckBox.isChecked());
    }
}
