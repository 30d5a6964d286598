package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' GoogleMap, as the app calls it: it takes the location, camera and
 * marker calls and draws nothing.
 */
public final class GoogleMap {
	GoogleMap() {
	}

	public final void setMyLocationEnabled(boolean enabled) {
	}

	public final void moveCamera(CameraUpdate update) {
	}

	public final void addMarker(MarkerOptions options) {
	}
}
