/*
 * Loads the next comment page when the list is pulled from its bottom end. Pulls in any other mode
 * are ignored.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

class PullToRefreshListener implements OnRefreshListener<ListView> {
    final PhotoDetailFragment fragment;

    PullToRefreshListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current mode tells which end was pulled. The handler sets PULL_FROM_END after a
        // successful page and DISABLED when there are no more comments.
        final Mode currentMode = refreshView.getCurrentMode();
        switch (currentMode) {
            case PULL_FROM_END:
                // When offline, only a no-network toast is shown and no page request is made.
                if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
                        .getApplicationContext())) {
                    fragment.showToastResSafely(R.string.error_no_net);
                    return;
                }
                fragment.loadNextCommentPage();
                break;
            default:
                break;
        }
    }
}
