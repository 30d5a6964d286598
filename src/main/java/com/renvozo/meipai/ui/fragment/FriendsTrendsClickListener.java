/*
 * Handles clicks on the friends-trends page: the add-friends button finishes the host activity,
 * and clicks from any other view id are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.view.View;

import com.renvozo.meipai.R;

/**
 * 好友动态页的点击事件处理器
 */
class FriendsTrendsClickListener implements View.OnClickListener {
    final FriendsTrendsFragment fragment;

    FriendsTrendsClickListener(FriendsTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_friends_trends_add_friends:
                fragment.getHostActivity().finish();
                break;
        }
    }
}
