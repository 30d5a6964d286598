/*
 * Applies loader and network results to the trends list on the thread this handler was created on,
 * chosen by msg.what. Message 1 shows the empty state, 2 ends a refresh and steps the page back, 3
 * merges a photo list, 4 adds the footer, 5 starts a refresh, 6 reports no network and 7 calls
 * refreshList.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

/**
 * 处理好友动态列表的刷新消息
 * 
 */
   class FriendsTrendsHandler extends Handler {

	final FriendsTrendsFragment fragment;

	FriendsTrendsHandler(FriendsTrendsFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.listView.getRefreshableView().removeFooterView(fragment.footerView);
			fragment.photos.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.noDataLayout.setVisibility(View.VISIBLE);
			fragment.listView.onRefreshComplete();
			fragment.listView.setMode(Mode.PULL_FROM_START);
			break;
		case 2:
			fragment.listView.onRefreshComplete();
			fragment.listView.setMode(Mode.BOTH);
			// Both pull directions are re-enabled and page drops by one, for example from 3 to 2.
			fragment.page--;
			break;
		case 3:
			ArrayList<PhotoBean> trends_gallery = (ArrayList<PhotoBean>) msg.getData().get("KEY_BUNDLE_PHOTOLIST");
			// Only a result from a pull from the start resets the list; a pull from the end just
			// appends.
			if (fragment.listView.getCurrentMode() == Mode.PULL_FROM_START) {
				fragment.listView.getRefreshableView().setSelection(0);
				// For an online load, local photos at the head of the list are kept up to the
				// first non-local one; for local, local, online, local, the first two are kept.
				if (msg.getData().getBoolean("KEY_BUNDLE_IS_LOAD_ONLINE")) {
					ArrayList<PhotoBean> old_photos = new ArrayList<PhotoBean>();
					old_photos.addAll(fragment.photos);
					fragment.photos.clear();
					if (old_photos != null && old_photos.size() > 0) {
						for (PhotoBean photo : old_photos) {
							if (photo.isLocalData()) {
								fragment.photos.add(photo);
							} else {
								break;
							}
						}
					}
				} else {
					fragment.photos.clear();
				}

			}
			fragment.photos.addAll(trends_gallery);
			fragment.noDataLayout.setVisibility(View.GONE);
			fragment.adapter.notifyDataSetChanged();
			fragment.listView.onRefreshComplete();
			// Fewer than 20 new photos turns off pulling from the end; 20 or more allows both
			// directions.
			if (trends_gallery != null && trends_gallery.size() < 20) {
				fragment.listView.setMode(Mode.PULL_FROM_START);
			} else {
				fragment.listView.setMode(Mode.BOTH);
			}
			fragment.listView.getRefreshableView().removeFooterView(fragment.footerView);
			break;
		case 4:
			fragment.addFooter();
			fragment.adapter.notifyDataSetChanged();
			fragment.listView.onRefreshComplete();
			fragment.listView.setMode(Mode.PULL_FROM_START);
			break;
		case 5:
			// Without a network only a toast is shown and no refresh starts.
			if (! NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())){
				fragment.showToastResSafely(R.string.error_no_net);
				break ;
			}
			// 自动启动刷新
			 Mode keptMode = fragment.listView.getMode();
			 fragment.listView.setMode(Mode.PULL_FROM_START);
			 fragment.listView.setMode(keptMode);
			// setRefreshing shows the refreshing state, and the TrendsRefreshListener is then
			// called directly with this list.
			fragment.listView.setRefreshing();
			new TrendsRefreshListener(fragment).onRefresh(fragment.listView);
			break;
		case 6:
			fragment.showToastResSafely(R.string.error_no_net);
			fragment.listView.onRefreshComplete();
			break;
		case 7:
			fragment.refreshList();
			break;
		default:
			break;
		}
	}

}
