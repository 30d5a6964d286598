package com.renvozo.meipai.ui.fragment;

import android.widget.ListView;

import com.renvozo.meipai.view.pulltorefresh.OnRefreshListener;
import com.renvozo.meipai.view.pulltorefresh.PullToRefreshBase;
import com.renvozo.meipai.view.pulltorefresh.PullToRefreshBase.Mode;

class FriendsRefreshListener implements OnRefreshListener<ListView> {

    final FriendsFragment fragment;

    FriendsRefreshListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only pull from end is acted on; it loads the next page. A pull from start does nothing here.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Mode mMode = refreshView.getCurrentMode();
        switch (mMode) {
        case PULL_FROM_END:
            fragment.loadNextPage();
            break;
        default:
            break;
        }
    }
}
