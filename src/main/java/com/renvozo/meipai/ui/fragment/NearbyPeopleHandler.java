/*
 * Handler that applies every result to the fragment's list on its own thread, keyed by msg.what: 1
 * empty answer, 2 failure, 3 a page of people, 4 no more pages, 5 start a refresh, 6 no network.
 * Each result case ends the spinner and sets which pull directions stay allowed. Messages that
 * arrive when the fragment has no activity are dropped.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.db.NearbyPeopleDao;
import com.renvozo.meipai.view.guide.GuideHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class NearbyPeopleHandler extends Handler{

		final NearbyPeopleFragment fragment;
		
		NearbyPeopleHandler(NearbyPeopleFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void handleMessage(Message msg) {
        	
            if (fragment.getCacheActivity() != null) {
                switch (msg.what) {
                    case 1:// 获取数据为空
                        fragment.emptyView.setVisibility(View.VISIBLE);

                        // Clears both the list and the database cache, so the next start shows no
                        // stale rows. Only pulling from the start stays allowed, as there is
                        // nothing to page.
                        if (fragment.peopleList != null) {
                            fragment.peopleList.clear();
                            fragment.adapter.notifyDataSetChanged();
                            // 删除表中数据
                            NearbyPeopleDao.getInstance().deleteAllRecords();
                        }

                        fragment.refreshListView.onRefreshComplete();
                        fragment.refreshListView.setMode(Mode.PULL_FROM_START);
                        break;
                    case 2:// 获取失败
                        // Existing rows stay on a failure; the empty view shows only when nothing
                        // is listed.
                        if (fragment.peopleList == null
                                || fragment.peopleList.size() == 0) {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                        }

                        fragment.refreshListView.onRefreshComplete();
                        fragment.refreshListView.setMode(Mode.BOTH);

                        // Takes back loadNextPage's increment so a retry asks for the same page.
                        // After a failed first page it drops to 0, and the next pull from the end
                        // asks for page 1.
                        fragment.page--;
                        break;
                    case 3:// 获取成功
                        Bundle data = msg.getData();
                        // Unchecked cast of the list stored under this key by NearbyPeopleCallback
                        // or LocalDataLoadThread.
                        List<NearbyPeopleBean> list = (ArrayList<NearbyPeopleBean>) data
                                .get("KEY_BUNDLE_PEOPLE_LSIT");

                        // A pull from the start replaces the rows and scrolls to the top;
                        // otherwise the page is appended.
                        if (fragment.refreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
                            fragment.refreshListView.getRefreshableView()
                                    .setSelection(0);

                            fragment.peopleList.clear();
                        } else if (fragment.firstLoad) {
                            fragment.firstLoad = false;

                            // 第一次展示附近的人时,展示指导界面
                            if (GuideHelper.getGuideCount(MeiPaiApplication.getInstance(),
                                    "KEY_GUIDE_NEARBY") <= 0) {
                                GuideHelper.setGuideCount(MeiPaiApplication.getInstance(),
                                        "KEY_GUIDE_NEARBY", 1);
                                ((NearbyFragment) fragment.getParentFragment()).backToMain();
                            }

                        }
                        fragment.peopleList.addAll(list);
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.refreshListView.onRefreshComplete();
                        fragment.refreshListView.setMode(Mode.BOTH);

                        // A page arrived, so any earlier no-more footer is taken away.
                        fragment.refreshListView.getRefreshableView()
                                .removeFooterView(fragment.footerView);
                        break;
                    case 4:// 获取数据中没有更多的数据了
                        fragment.showNoMoreFooter();

                        fragment.refreshListView.onRefreshComplete();
                        // Only pull from the start remains, so no further page is asked for.
                        fragment.refreshListView.setMode(Mode.PULL_FROM_START);
                        break;
                    case 5://有网络时触发刷新
                    	// Before the first pull a missing network is silent; after it a toast is
                    	// shown.
                    	if(!NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                    		if (!fragment.firstPull) {
                                fragment.showToastResSafely(R.string.error_no_net);
                            }
                    	}else {
                    		fragment.adapter.notifyDataSetChanged();
                    		// The mode is set to PULL_FROM_START and back to the kept one before
                    		// the refresh starts. onRefresh is then called directly and chooses
                    		// the first page or the next page from the list's current mode.
                    		Mode keptMode = fragment.refreshListView.getMode();
                    		fragment.refreshListView.setMode(Mode.PULL_FROM_START);
                    		fragment.refreshListView.setMode(keptMode);
                    		fragment.refreshListView.setRefreshing();
                    		new NearbyRefreshListener(fragment).onRefresh(fragment.refreshListView);
                    	}
                        break;
                	case 6://没有网络
                		// Sent by NearbyRefreshListener when a pull finds no network; it ends the
                		// spinner without making a request.
                		fragment.showToastResSafely(R.string.error_no_net);
                		fragment.refreshListView.onRefreshComplete();
                		break;
                }
            }
        }
    }
