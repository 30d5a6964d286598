package com.renvozo.meipai.bean;

/**
 * A point with an optional place name. -1/-1 marks a point not located yet.
 */
public class GeoBean extends BaseBean {
	private double latitude = -1;
	private double longitude = -1;
	private String location;

	public GeoBean() {
	}

	public GeoBean(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * False for the unset -1/-1 point and for values outside the latitude and longitude ranges.
	 */
	public boolean isLegal() {
		if (latitude == -1 && longitude == -1) {
			return false;
		}
		return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
