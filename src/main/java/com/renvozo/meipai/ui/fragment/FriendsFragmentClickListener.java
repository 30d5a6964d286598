/*
 * Routes clicks from the friends screen's entry views to fragment actions, chosen by view id; ids
 * not listed are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class FriendsFragmentClickListener implements View.OnClickListener {

    final FriendsFragment fragment;

    FriendsFragmentClickListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final android.view.View v) {
        switch (v.getId()) {
            case R.id.tv_friends_add_from_sina_weibo:
                fragment.openAddWeiboFriends();
                break;
            case R.id.tv_friends_add_from_contacts:
                fragment.openAddContactsFriends();
                break;
            // This id calls refreshFriends on the fragment instead of opening another screen.
            case R.id.tv_friends_nearby_people:        
                fragment.refreshFriends();
                break;
            case R.id.rl_friends_trends:
                // Badges are cleared before the trends screen opens, so they are already reset
                // when it appears.
                fragment.clearAllTrendsBadges();
                fragment.openFriendsTrends();
                break;
            default:
                break;
        }
    }
}
