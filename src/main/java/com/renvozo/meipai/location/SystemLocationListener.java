/*
 * Receives Android provider callbacks for Locator. A non-null fix stops both sources, cancels the
 * timeout and notifies observers with its coordinates. A disabled provider sets
 * systemProviderDisabled and, if Baidu has already returned null, notifies observers with null.
 * The enabled and status callbacks only log.
 */
package com.renvozo.meipai.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.util.debug.Debug;

class SystemLocationListener implements LocationListener {

	final Locator locator;
	
	SystemLocationListener(Locator locator) {
		this.locator = locator;
	}

	@Override
	public void onLocationChanged(Location location) {

		GeoBean bean = null;
		if (location != null) {
			locator.systemProviderDisabled = false;
			Debug.info(Locator.TAG,
					"mNetWorkListener->onLocationChanged:"
							+ location.getLatitude() + ","
							+ location.getLongitude());

			// a system fix ends locating and cancels the timeout
			locator.stopBaiduLocate();
			locator.timeoutTimer.cancel();
			bean = new GeoBean(location.getLatitude(), location.getLongitude());
		}
		// This runs for a null location too, in which case observers receive null.
		locator.notifyObservers(bean);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Debug.warn(Locator.TAG, "mNetWorkListener->onStatusChanged");
		locator.systemProviderDisabled = true;
		if (locator.baiduFailed) {
			locator.notifyObservers(null);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		Debug.warn(Locator.TAG, "mNetWorkListener->onStatusChanged");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Debug.warn(Locator.TAG, "mNetWorkListener->onStatusChanged");
	}
}
