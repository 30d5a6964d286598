/*
 * Receives results from the Baidu location client on behalf of Locator and writes them into
 * Locator's shared fields. A null result marks the Baidu side failed and, if a system provider was
 * already reported disabled, notifies observers with null. A non-null result is stored as
 * lastLocation, logged, and its address and city strings are cached in preferences. Observers are
 * not notified here on success; they hear of it when the timeout task fires.
 */
package com.renvozo.meipai.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.util.debug.Debug;
import com.renvozo.util.preference.PreferenceUtil;

class BaiduLocateListener implements BDLocationListener {
	
	final Locator locator;
	
	BaiduLocateListener(Locator locator) {
		this.locator = locator;
	}
	
	@Override
	public void a(BDLocation location) {
		Locator.locationClient.d();
		if (location == null) {
			locator.baiduFailed = true;
			if (locator.systemProviderDisabled) {
				locator.notifyObservers((GeoBean) null);
			}
		} else {
			locator.baiduFailed = false;
			locator.lastLocation = location;
			String s = locator.formatBaiduLocation(location);
			Debug.info(Locator.TAG, s);

			PreferenceUtil.put(Locator.KEY_BAIDU_ADDR, location.j());
			String city = location.k();
			if (city != null) {
				PreferenceUtil.put(
						Locator.KEY_BAIDU_CITY,
						city.replace("市", ""));
			}
		}
	}

	@Override
	public void b(BDLocation location) {
		Locator.locationClient.d();
		if (location != null) {
			String s = locator.formatPoiLocation(location);
			Debug.info(Locator.TAG, s);
		}
	}
}
