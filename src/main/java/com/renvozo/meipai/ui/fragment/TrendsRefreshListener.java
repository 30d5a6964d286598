/*
 * Starts trends loads from pull-to-refresh gestures: a pull from the end loads the next page, and
 * a pull from the start reloads page 1. Without a network, either pull sends message 6 to the
 * fragment's handler instead.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

class TrendsRefreshListener implements OnRefreshListener<ListView> {

	final FriendsTrendsFragment fragment;

	TrendsRefreshListener(FriendsTrendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Mode mMode = refreshView.getCurrentMode();
		switch (mMode) {
		case PULL_FROM_END:
			if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
				fragment.handler.sendEmptyMessage(6);
			} else {
				fragment.loadNextPage();
			}
			break;
		// On the first pull from the start, the updated-time label is cleared and firstLoad is
		// turned off; later pulls set the label to the current time as yyyy-MM-dd HH:mm.
		case PULL_FROM_START:
			// 如果是第1次加载
			if (fragment.firstLoad == true) {
				// 修改firstLoad为false
				fragment.firstLoad = false;
				// 设置更新时间的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
			} else {
				String text = DateUtil.formatNow("yyyy-MM-dd HH:mm");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);
			}
			if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
				fragment.handler.sendEmptyMessage(6);
			} else {
				// Page is set back to 1 and stored on the fragment before that page is loaded.
				fragment.page = 1;
				fragment.loadPage(fragment.page);
			}
			break;
		default:
			break;
		}
	}
}
