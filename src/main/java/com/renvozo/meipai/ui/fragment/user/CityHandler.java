/*
 * Runs the city list's message codes on the looper the handler was created on, applying background
 * results to the fragment's cities list, list view and empty state.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.bean.photobean.CityBean;
import com.renvozo.util.net.NetworkUtils;

import java.util.ArrayList;

class CityHandler extends Handler {
	private final CityListFragment fragment;

	CityHandler(CityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		switch (msg.what) {
		case CityListFragment.MSG_CITIES_LOADED:
			if (msg.obj != null) {
				// A null payload keeps the current list, so the view is redrawn with whatever
				// cities were already held.
				fragment.cities = (ArrayList<CityBean>) msg.obj;
			}

			fragment.showCities(fragment.cities);
			break;
		case CityListFragment.MSG_REFRESH:
			if (msg.obj != null) {
				fragment.cities = (ArrayList<CityBean>) msg.obj;
			}

			// Unlike MSG_CITIES_LOADED, this only redraws a non-empty list; it never shows the
			// empty state or ends the refresh animation.
			if (fragment.cities != null && fragment.cities.size() > 0
					&& fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		case CityListFragment.MSG_LOAD_ONLINE:
			if (NetworkUtils.isNetworkAvailable(fragment.getCacheActivity())) {
				fragment.loadOnlineCities(fragment.uid);
			}
			break;
		case CityListFragment.MSG_ERROR:
			// Ends the pull-to-refresh animation, then shows the error payload as toast text.
			fragment.listView.onRefreshComplete();
			Toast.makeText(
					MeiPaiApplication.getInstance().getApplicationContext(),
					"" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}
}
