package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' CameraUpdate: a camera move the stand-in map ignores.
 */
public final class CameraUpdate {
	CameraUpdate() {
	}
}
