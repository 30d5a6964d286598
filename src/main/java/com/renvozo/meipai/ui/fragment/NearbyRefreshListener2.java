/*
 * Starts loading when the user pulls the nearby list. The current mode chooses between a full
 * location-based reload and the next page. Without a network, both paths send message 7 instead.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.renvozo.util.net.NetworkUtils;

class NearbyRefreshListener2 implements OnRefreshListener<ListView> {
    final NearbyPhotoFragment owner;

    NearbyRefreshListener2(NearbyPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode) {
        case PULL_FROM_START:
            // The first pull from the start shows an empty last-updated label; later ones show the
            // current time as year-month-day hours:minutes.
            if (owner.initialRefresh) {
                owner.initialRefresh = false;
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
            } else {
                String label = DateUtil.formatNow("yyyy-MM-dd HH:mm");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
            if (NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                owner.loadNearbyList();
            } else {
                owner.handler.sendEmptyMessage(7);
            }
            break;
        case PULL_FROM_END:
            if (NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                // Loads the next page using the geoBean already stored on the fragment.
                owner.loadMore();
            } else {
                owner.handler.sendEmptyMessage(7);
            }
            break;
        // Other modes are ignored.
        default:
            break;
        }
    }
}
