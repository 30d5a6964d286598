/*
 * Turns a pull gesture into a load. Pulling from the end fetches the next page and pulling from
 * the start reloads page 1. With no network, either pull sends message 6 instead, so the handler
 * stops the indicator.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

class NoticeRefreshListener implements OnRefreshListener<ListView> {

	final NoticeFragment fragment;

	NoticeRefreshListener(NoticeFragment noticeFragment) {
		fragment = noticeFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Mode mode = refreshView.getCurrentMode();
		switch (mode) {
		case PULL_FROM_END:
			if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
					.getApplicationContext())) {
				fragment.handler.sendEmptyMessage(6);
				break;
			}
			fragment.loadNextPage();
			break;
		case PULL_FROM_START:
			// The first pull leaves the last-updated label blank and later pulls show the current
			// time. The label changes even if the network check below then fails.
			if (fragment.firstLoad) {
				fragment.firstLoad = false;
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
			} else {
				String label = DateUtil.formatNow("yyyy-MM-dd HH:mm");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
			}
			if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance()
					.getApplicationContext())) {
				fragment.handler.sendEmptyMessage(6);
				break;
			}
			fragment.refreshNotices();
			break;
		default:
			break;
		}
	}
}
