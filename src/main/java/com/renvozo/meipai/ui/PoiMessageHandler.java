/*
 * Merges each page of place results into the activity's poiList and shows code-3 errors as a
 * toast. The first page becomes the list itself, with an existing selection pinned at index 0;
 * later pages are appended, and an empty page stops further pull-to-load.
 */
package com.renvozo.meipai.ui;

import android.os.Handler;
import android.os.Message;

import com.renvozo.meipai.bean.nearby.POIBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class PoiMessageHandler extends Handler{
	final ChoosePOIActivity activity;
	PoiMessageHandler(ChoosePOIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			ArrayList<POIBean> poiResultList = (ArrayList<POIBean>) msg.obj;
			boolean firstPage = false;
			// With no selection yet, the first result becomes the selection and stays where it is.
			if (activity.selectedPoi == null) {
				if (poiResultList.size() > 0) {
					activity.selectedPoi = poiResultList.get(0);
				}
			} else {
				// The scan stops after one removal, and selectionRemoved skips it on later pages,
				// so the pinned place is not listed twice.
				if (!activity.selectionRemoved) {
					for (POIBean poibean : poiResultList) {
						if (poibean.getLat() == activity.selectedPoi.getLat() && poibean.getLon() == activity.selectedPoi.getLon()) {
							poiResultList.remove(poibean);
							activity.selectionRemoved = true;
							break;
						}
					}
				}
				if (activity.poiList == null) {
					poiResultList.add(0, activity.selectedPoi);
				}
			}
			if (activity.poiList == null) {
				activity.poiList = poiResultList;
				firstPage = true;
			} else {
				activity.poiList.addAll(poiResultList);
			}
			if (activity.poiAdapter != null) {
				activity.poiAdapter.notifyDataSetChanged();
			} else {
				activity.poiAdapter = new PoiListAdapter(activity);
				activity.pullToRefreshList.setAdapter(activity.poiAdapter);
			}
			activity.pullToRefreshList.onRefreshComplete();
			// An empty later page shows the empty view; in both cases loading more is disabled.
			if (poiResultList.size() <= 0) {
				if (!firstPage) {
					activity.showEmptyView();
				}
				activity.pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			break;
		case 3:
			activity.showToast("" + msg.obj);
			break;
		}
	
		
	}
}
