/*
 * Loads the next place page when the list is pulled from its end, so page 1 becomes 2 before
 * loadPoiPage(2) runs; pulls from the start do nothing.
 */
package com.renvozo.meipai.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PoiRefreshListener implements OnRefreshListener<ListView>{
	final ChoosePOIActivity activity;
	PoiRefreshListener(ChoosePOIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
		switch (mode) {
		case PULL_FROM_END:
			activity.currentPage++;
			activity.loadPoiPage(activity.currentPage);
			break;
		default:
			break;
		}		
	}
}
