/*
 * Handles a pull-to-refresh on the city list: it stamps the header's last-updated label with the
 * current time and requests the cities from the server.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.widget.ListView;

import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * 刷新监听
 */
class CityRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final CityListFragment fragment;

	CityRefreshListener(CityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		// Only pulls from the top start a load and any other mode is ignored; the animation ends
		// when the handler later processes the result or an error.
		switch (mode) {
		case PULL_FROM_START:
			String label = DateUtil.formatNow("yyyy-MM-dd HH:mm");
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			fragment.loadOnlineCities(fragment.uid);
			break;
		default:
			break;
		}
	}
}
