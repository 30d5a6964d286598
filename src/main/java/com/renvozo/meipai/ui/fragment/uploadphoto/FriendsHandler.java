/*
 * Applies friend-list results and selection changes to WithFriendsFragment's views on the
 * handler's looper. Message 1 appends a page to the shared loadedFriends and sets list visibility,
 * paging and the footer. MSG_ERROR shows its text in a dialog. Message 2 keeps the avatar grid
 * scrolled to newly started rows.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.bean.user.UserBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;

class FriendsHandler extends Handler {

    final WithFriendsFragment owner;

    FriendsHandler(WithFriendsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                owner.noNetworkView.setVisibility(View.GONE);
                owner.friendsList.setVisibility(View.VISIBLE);
                owner.selectedContainer.setVisibility(View.VISIBLE);

                ArrayList<UserBean> newFriends = (ArrayList<UserBean>) msg.obj;
                boolean firstLoad = false;
                // The first page becomes loadedFriends itself and later pages are appended to it,
                // so the adapter keeps reading one list.
                if (owner.loadedFriends == null) {
                    firstLoad = true;
                    owner.loadedFriends = newFriends;
                } else {
                    // 添加到结尾
                    owner.loadedFriends.addAll(newFriends);
                }
                // 没有好友显示提示
                if (owner.loadedFriends == null || owner.loadedFriends.size() == 0) {
                    owner.noFriendsView.setVisibility(View.VISIBLE);
                    owner.selectedContainer.setVisibility(View.GONE);
                    owner.friendsList.setVisibility(View.GONE);
                } else {
                    owner.noFriendsView.setVisibility(View.GONE);
                    owner.selectedContainer.setVisibility(View.VISIBLE);
                    owner.friendsList.setVisibility(View.VISIBLE);
                }

                // An adapter is created here only when refreshViews did not already build one from
                // cached friends.
                if (owner.listAdapter != null) {
                    // Adapter存在
                    owner.listAdapter.notifyDataSetChanged();
                } else {

                    // Adapter 不存在
                    owner.listAdapter = new FriendsListAdapter(owner);
                    owner.friendsList.setAdapter(owner.listAdapter);
                }
                // 列表刷新完成
                owner.friendsList.onRefreshComplete();
                // A page shorter than PAGE_SIZE ends paging. With 20 per page, a first page of 7
                // only disables pulling, while a third page of 5 also adds the no-more footer.
                if (newFriends.size() < WithFriendsFragment.PAGE_SIZE) {// 最后一页
                    if (!firstLoad) {
                        owner.addNoMoreFooter();
                    }
                    owner.friendsList.setMode(Mode.DISABLED);
                }
            }
                break;
            case WithFriendsFragment.MSG_ERROR: {
                // String concatenation turns obj into text, even when it is null.
                owner.showDialogOnUi(msg.obj + "");
            }
                break;
            case 2: {
                int nowCount = owner.selectedAdapter.getCount();
                // Scrolls only when the grid holds more than 12 items and a new row of
                // AVATAR_COLUMNS has just started. Going from 18 to 19 gives 19 % 6 == 1 and 18 %
                // 6 == 0, so position 18 is selected.
                if (nowCount > 12 && nowCount % WithFriendsFragment.AVATAR_COLUMNS == 1
                        && owner.selectedCount % WithFriendsFragment.AVATAR_COLUMNS == 0) {
                    owner.avatarGrid.setSelection(owner.selectedAdapter.getCount() - 1);
                }
                owner.selectedCount = nowCount;
            }
                break;
            default:
                break;
        }
    }
}
