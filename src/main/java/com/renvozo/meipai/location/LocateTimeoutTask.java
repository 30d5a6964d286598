/*
 * Runs when Locator's timer expires: it stops both sources and notifies observers with a GeoBean
 * built from the stored Baidu location's b() and c() values, or with null if no Baidu result was
 * ever stored.
 */
package com.renvozo.meipai.location;

import com.renvozo.meipai.bean.GeoBean;

import java.util.TimerTask;

class LocateTimeoutTask extends TimerTask {
	
	final Locator locator;
	
	LocateTimeoutTask(Locator locator) {
		this.locator = locator;
	}

	@Override
	public void run() {
		locator.stopBaiduLocate();
		GeoBean bean = null;
		if (locator.lastLocation != null) {
			bean = new GeoBean(locator.lastLocation.b(),
					locator.lastLocation.c());
		}
		locator.notifyObservers(bean);
	}
}
