/*
 * Handles pull-to-refresh gestures on a UserFansFragment's list, reading and writing its page,
 * listView and footerView fields directly. A pull from the end requests the next page without
 * caching. A pull from the start restores both pull directions, removes the footer view, stamps
 * the current time as the last-updated label and reloads page 1 with caching.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.widget.ListView;

import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class FansRefreshListener implements OnRefreshListener<ListView> {

    final UserFansFragment fragment;
    
    FansRefreshListener(UserFansFragment frag) {
        fragment = frag;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Mode mode = refreshView.getCurrentMode();
        // Modes other than the two handled here fall through and do nothing.
        switch (mode) {
            case PULL_FROM_END:
                ++fragment.page;
                fragment.loadPage(fragment.page, false);
                break;
            case PULL_FROM_START:
                fragment.listView.setMode(Mode.BOTH);
                fragment.listView.getRefreshableView().removeFooterView(fragment.footerView);
                String label = DateUtil.formatNow("yyyy-MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                fragment.page = 1;
                fragment.loadPage(fragment.page, true);
                break;
        }
    }

}
