package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions, as the app calls it: the stand-in map draws no marker.
 */
public final class MarkerOptions {
	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}
}
