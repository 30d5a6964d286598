package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation, with the obfuscated getter names the app
 * calls. The stand-in client never builds one, since it delivers no fix.
 */
public class BDLocation {
	private String time;
	private double latitude;
	private double longitude;
	private float speed;
	private float radius;
	private int locType;
	private int satelliteNumber;
	private String poi;
	private String addrStr;
	private String city;
	private String district;

	/** getTime */
	public String a() {
		return time;
	}

	/** getLatitude */
	public double b() {
		return latitude;
	}

	/** getLongitude */
	public double c() {
		return longitude;
	}

	/** getSpeed */
	public float d() {
		return speed;
	}

	/** getRadius */
	public float e() {
		return radius;
	}

	/** getLocType: 61 GPS, 161 network */
	public int f() {
		return locType;
	}

	/** getSatelliteNumber */
	public int g() {
		return satelliteNumber;
	}

	/** hasPoi */
	public boolean h() {
		return poi != null;
	}

	/** getPoi */
	public String i() {
		return poi;
	}

	/** getAddrStr */
	public String j() {
		return addrStr;
	}

	/** getCity */
	public String k() {
		return city;
	}

	/** getDistrict */
	public String l() {
		return district;
	}
}
