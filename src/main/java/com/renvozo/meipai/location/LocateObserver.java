/*
 * Callback that Locator calls once per registration and then drops; a null GeoBean means no
 * position was obtained.
 */
package com.renvozo.meipai.location;

import com.renvozo.meipai.bean.GeoBean;

public interface LocateObserver {
	public void onLocated(GeoBean geoBean);
}
