/*
 * Applies every notice-list state change on the handler's thread. It is driven by the message
 * codes sent by the callback, the refresh listener and the local-load thread. Messages that arrive
 * when the fragment has no activity, is not added or is detached are dropped.
 */
package com.renvozo.meipai.ui.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.NoticeBean;
import com.renvozo.meipai.db.NoticeDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

class NoticeHandler extends Handler {

	final NoticeFragment fragment;

	NoticeHandler(NoticeFragment noticeFragment) {
		fragment = noticeFragment;
	}

	// 1: empty result, 2: request failed, 3: show notices, 4: no more pages,
	// 5: start refresh, 6: no network
	@Override
	public void handleMessage(Message msg) {
		if (fragment.getCacheActivity() != null && fragment.isAdded() && !fragment.isDetached()) {
			switch (msg.what) {
			case 5:
				if (!NetworkUtils.isNetworkAvailable(MeiPaiApplication
						.getInstance().getApplicationContext())) {
					fragment.showToastResSafely(R.string.error_no_net);
					break;
				}
				// Forcing pull-from-start makes the refresh reload page 1 through
				// NoticeRefreshListener.
				Mode keptMode = fragment.listView.getMode();
				fragment.listView.setMode(Mode.PULL_FROM_START);
				fragment.listView.setMode(keptMode);
				// The listener is then called directly with the list, and its branch follows
				// listView.getCurrentMode().
				fragment.listView.setRefreshing();
				new NoticeRefreshListener(fragment).onRefresh(fragment.listView);
				break;
			case 1:
				fragment.emptyView.setVisibility(View.VISIBLE);
				if (fragment.notices != null) {
					fragment.notices.clear();
					fragment.adapter.notifyDataSetChanged();
					// Clearing the database as well means the local-load path cannot bring back
					// notices the server no longer returns.
					NoticeDao.getInstance().deleteAllNotices();
				}
				fragment.listView.onRefreshComplete();
				fragment.listView
						.setMode(Mode.PULL_FROM_START);
				break;
			case 2:
				fragment.listView.onRefreshComplete();
				fragment.listView
						.setMode(Mode.PULL_FROM_START);

				// Undoes the increment from loadNextPage, so the failed page is requested again on
				// the next pull.
				fragment.page--;
				break;
			case 3:
				@SuppressWarnings("unchecked")
				ArrayList<NoticeBean> list = (ArrayList<NoticeBean>) msg
						.getData().get("KEY_BUNDLE_NOTICE_LIST");
				// A refresh or the first page replaces the list and scrolls to the top, while a
				// later page is appended below the current items.
				if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START
						|| fragment.page == 1) {
					fragment.listView.getRefreshableView().setSelection(0);
					fragment.notices.clear();
				}
				fragment.notices.addAll(list);
				fragment.emptyView.setVisibility(View.GONE);
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.onRefreshComplete();
				// 20 acts as the full page size. A page of 20 keeps pull-from-end enabled through
				// BOTH, while a page of 7 marks the last page and allows only pull-from-start.
				if (list != null && list.size() < 20) {
					fragment.listView.setMode(Mode.PULL_FROM_START);
				} else {
					fragment.listView.setMode(Mode.BOTH);
				}

				fragment.removeFooter();
				break;
			case 4:
				fragment.addFooter();
				fragment.listView.onRefreshComplete();
				fragment.listView
						.setMode(Mode.PULL_FROM_START);
				break;
			case 6:
				fragment.showToastResSafely(R.string.error_no_net);
				fragment.listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}
}
