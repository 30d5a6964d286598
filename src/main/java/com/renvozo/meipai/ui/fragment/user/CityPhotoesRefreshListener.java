/*
 * Maps the grid's pull direction to a load. Pulling from the end asks for the next page to append.
 * Pulling from the start resets to page 1 as a refresh and stamps the current time as the
 * last-updated label.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.widget.GridView;

import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class CityPhotoesRefreshListener implements OnRefreshListener<GridView> {

	final CityPhotoesFragment fragment;
	
	CityPhotoesRefreshListener(CityPhotoesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        Mode mode = refreshView.getCurrentMode();
        switch (mode) {
        // 下刷新，加载更多
        case PULL_FROM_END:
            // page is raised before the request, for example from 1 to 2.
            fragment.page++;
            fragment.loadPhotos(fragment.page, false);
            break;
        // 上刷新，刷新
        case PULL_FROM_START:
        	// Pull-up is re-enabled because a fresh first page may again be full.
        	fragment.gridView.setMode(Mode.BOTH);
            fragment.onRefreshStart();
            String label = DateUtil
                    .formatNow("yyyy-MM-dd HH:mm");
            refreshView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(label);

            fragment.page = 1;
            fragment.loadPhotos(fragment.page, true);
            break;

        default:
            break;
        }
	}

}
