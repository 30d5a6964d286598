/*
 * Receives location fixes for the nearby fragment. An invalid or missing fix shows a toast and
 * sends message 2. A valid fix is stored on the fragment and saved to preferences as latitude and
 * longitude strings, then starts a refresh.
 */
package com.renvozo.meipai.ui.fragment;

import com.renvozo.meipai.LocationKeys;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.location.LocateObserver;
import com.renvozo.meipai.location.Locator;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.preference.PreferenceUtil;

class LocationCallback implements LocateObserver {
	@Override
	public void onLocated(GeoBean geo) {
		if (geo == null || !geo.isLegal()) {
			fragment.showToastResSafely(R.string.locate_failed);
			fragment.handler.sendEmptyMessage(2);
		} else {
			// While a load is running, the valid fix is dropped entirely, so it is neither stored
			// nor saved.
			if (!fragment.loading) {
				fragment.geoBean = geo;
				Debug.log(Locator.TAG, "NearbyPhotoFragment -> geo=" + fragment.geoBean);
				PreferenceUtil.put(LocationKeys.latitudeKey, Double.toString(fragment.geoBean.getLatitude()));
				PreferenceUtil.put(LocationKeys.longitudeKey, Double.toString(fragment.geoBean.getLongitude()));
				fragment.refreshAction();
			}
		}
	}

	final NearbyPhotoFragment	fragment;

	/**
	 * @param fragment fragment
	 */
	LocationCallback(NearbyPhotoFragment fragment) {
		this.fragment = fragment;
	}
}
