/*
 * Static, non-final key names for latitude and longitude values.
 */
package com.renvozo.meipai;

public class LocationKeys {
	public static String latitudeKey = "latitude";
	public static String longitudeKey = "longitude";
}
