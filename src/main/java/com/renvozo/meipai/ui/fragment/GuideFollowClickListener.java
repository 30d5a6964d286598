package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.CommonApi;
import com.renvozo.util.preference.PreferenceUtil;

/**
 * Start button on the last guide page. It notifies the listener, then stores the checkbox state
 * under FOLLOW_WEIBO_KEY.
 */
class GuideFollowClickListener implements View.OnClickListener {
    final GuideFragment owner;

    GuideFollowClickListener(GuideFragment guideFragment) {
        this.owner = guideFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.actionListener != null) {
            this.owner.actionListener.onGuideFinished();
        }
        // An API client is built only when a saved OAuth token is still valid.
        if (OauthPreferences.isTokenValid(MeiPaiApplication.getInstance())) {
            new CommonApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()))
                    .getHttpClient();
        }

        // Written after onGuideFinished, so the listener runs before the preference changes.
        PreferenceUtil.putBoolean(GuideFragment.FOLLOW_WEIBO_KEY,
                this.owner.followCheckBox.isChecked());
    }
}
