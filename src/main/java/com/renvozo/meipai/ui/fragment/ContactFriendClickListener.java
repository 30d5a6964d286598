/*
 * Handles clicks inside one row of ContactsFriendsAdapter by view id, using the row position fixed
 * at construction. The name opens that row's profile and the follow button calls followUser.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

class ContactFriendClickListener implements View.OnClickListener {
    
    final ContactsFriendsAdapter fragment;
    private int position = 0;

    public ContactFriendClickListener(ContactsFriendsAdapter fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
        // 打开用户详细页面
        case R.id.tv_add_contancts_friends_name:
            fragment.openProfile(position);
            break;
        // 关注／取消关注
        case R.id.btn_add_contancts_friends_follow:
            fragment.followUser(position);
            break;
        }
    }
}
