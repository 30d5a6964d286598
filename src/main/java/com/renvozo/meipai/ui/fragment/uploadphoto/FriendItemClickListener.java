/*
 * Toggles a tapped friend in WithFriendsFragment's shared selection, capped at MAX_SELECTED. It
 * then redraws both the friend list and the avatar grid and schedules the grid scroll check.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.UserBean;

/**
 * 单击事件监听器
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {

    FriendItemClickListener(WithFriendsFragment fragment) {
        owner = fragment;
    }

    final WithFriendsFragment owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that isFastClick counts as too fast are dropped before anything changes.
        if (owner.isFastClick()) {
            return;
        }

        // The row position is one ahead of the loadedFriends index, so row 1 maps to the first
        // friend.
        UserBean user = (UserBean) owner.listAdapter.getItem(position - 1);
        if (user != null) {
            if (owner.selectedFriends.contains(user)) {
                // 删除已选中的头像（和网格列表项）
                owner.removeSelected(user);
            } else {
                // 增加选中头像
                if (owner.selectedFriends.size() < WithFriendsFragment.MAX_SELECTED) {
                    owner.selectedFriends.add(user);
                    owner.noSelectedView.setVisibility(View.GONE);
                } else {
                    // With 20 already selected, the tap adds nobody and shows max_friends_limit
                    // with 20 filled in.
                    owner.showDialogSafely(String.format(owner.getString(R.string.max_friends_limit),
                            WithFriendsFragment.MAX_SELECTED));
                }
            }
            owner.listAdapter.notifyDataSetChanged();
            owner.selectedAdapter.notifyDataSetChanged();
            // Message 2 runs FriendsHandler's check after 50 ms. That check scrolls the avatar
            // grid to the newest entry when a new grid row starts.
            owner.mHandler.sendEmptyMessageDelayed(2, 50);
        }
    }
}
