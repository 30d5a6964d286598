package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLng, a point in degrees, as the app calls it.
 */
public final class LatLng {
	public LatLng(double latitude, double longitude) {
	}
}
