/*
 * Pull handler for the list. A pull from the start updates the label and relocates before loading
 * page 1, and a pull from the end loads the next page. Either pull without a network sends message
 * 6 to end the spinner. Handler message 5 also calls this listener directly.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.ListView;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.net.NetworkUtils;

class NearbyRefreshListener implements OnRefreshListener<ListView> {
		final NearbyPeopleFragment fragment;
		
		NearbyRefreshListener(NearbyPeopleFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            Mode mode = refreshView.getCurrentMode();

            switch (mode) {
                case PULL_FROM_START:
                	
                	// The first pull shows an empty last-updated label; later pulls show the
                	// current time.
                	if (fragment.firstPull) {
                        fragment.firstPull = false;
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
                    } else {
                        String label = DateUtil
                                .formatNow("yyyy-MM-dd HH:mm");
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                    }
                	
                	if(NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                		// Location comes first because page requests send the geo that
                		// GeoLocateCallback stores.
                		fragment.locateAndLoad();
                	}else {
                		fragment.handler.sendEmptyMessage(6);
                	}

                    break;
                case PULL_FROM_END:
                    
                        
                    	if(NetworkUtils.isNetworkAvailable(MeiPaiApplication.getInstance().getApplicationContext())) {
                    		fragment.loadNextPage();
                    	}else {
                    		fragment.handler.sendEmptyMessage(6);
                    	}

                    break;
                // Any other mode does nothing, which leaves the spinner running.
                default:
                    break;
            }

        }

    }
