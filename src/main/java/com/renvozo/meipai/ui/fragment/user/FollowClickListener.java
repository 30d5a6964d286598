/*
 * Starts a follow request for the user tagged on the tapped button. FollowCallback then reports
 * the outcome to the adapter.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.api.FriendshipApi;
import com.renvozo.meipai.bean.user.FanTypeUser;

/**
 * 点击关注监听
 */
class FollowClickListener implements View.OnClickListener {

    final FansAdapter adapter;

    FollowClickListener(FansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled and requestingFollowing is set before the request goes out. This
        // keeps the button disabled if the row is rebound before a reply arrives.
        v.setEnabled(false);
        final FanTypeUser targetUser = (FanTypeUser) v.getTag();
        targetUser.requestingFollowing = true;
        final FriendshipApi friendshipApi = new FriendshipApi(OauthPreferences.loadOauth(MeiPaiApplication.getInstance()));
        friendshipApi.followUser(targetUser.getId(), new FollowCallback(this, targetUser));
    }
}
