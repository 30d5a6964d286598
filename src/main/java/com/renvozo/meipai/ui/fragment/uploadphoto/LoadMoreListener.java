/*
 * Loads the next friend page when the list is pulled from its end, advancing the shared
 * currentPage before the request. A pull in any other mode does nothing.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * 上拉加载下一页
 */
class LoadMoreListener implements OnRefreshListener<ListView> {

    final WithFriendsFragment owner;

    LoadMoreListener(WithFriendsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Mode mode = refreshView.getCurrentMode();
        switch (mode) {
            case PULL_FROM_END:
                // currentPage is static, so the page count carries over to later fragment
                // instances until clearCache resets it to 1.
                owner.currentPage++;
                owner.loadFriends(owner.currentPage);
                break;
            default:
                break;
        }
    }

}
