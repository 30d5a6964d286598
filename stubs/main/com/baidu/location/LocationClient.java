package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location SDK's LocationClient, with the obfuscated names the app calls.
 * There is no location service behind it: it takes the options and the listener and delivers no
 * fix, so the app's Locator gets its result from the system location providers.
 */
public class LocationClient {

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	/** start */
	public void c() {
	}

	/** registerLocationListener */
	public void b(BDLocationListener listener) {
	}

	/** requestLocation */
	public void b() {
	}

	/** stop */
	public void d() {
	}
}
