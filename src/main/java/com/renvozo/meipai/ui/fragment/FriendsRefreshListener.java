/*
 * Pull-to-refresh listener for the friends list that reacts only to pulls from the bottom, asking
 * the fragment for the next page; a pull from the top does nothing here.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class FriendsRefreshListener implements OnRefreshListener<ListView> {

    final FriendsFragment fragment;

    FriendsRefreshListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Mode mMode = refreshView.getCurrentMode();
        switch (mMode) {
        case PULL_FROM_END:
            fragment.loadNextPage();
            break;
        // Pulls from the start and any other mode fall through with no action.
        default:
            break;
        }
    }
}
