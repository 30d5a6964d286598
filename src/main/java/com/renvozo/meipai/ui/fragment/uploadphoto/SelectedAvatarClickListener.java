/*
 * Deselects the friend behind a tapped avatar and redraws both the friend list, which clears its
 * checkbox, and the avatar grid. Unlike list taps, it has no fast-click guard and posts no scroll
 * check.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.meipai.bean.user.UserBean;

/**
 * 点击选中头像对应的好友列表项变为非选中
 */
class SelectedAvatarClickListener implements AdapterView.OnItemClickListener {

    final WithFriendsFragment owner;

    SelectedAvatarClickListener(WithFriendsFragment fragment) {
        owner = fragment;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserBean user = (UserBean) owner.selectedAdapter.getItem(position);

        // 删除已选中头像
        owner.removeSelected(user);
        owner.listAdapter.notifyDataSetChanged();
        owner.selectedAdapter.notifyDataSetChanged();
    }
}
