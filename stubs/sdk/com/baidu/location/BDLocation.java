package com.baidu.location;

/** Stand-in for the location SDK's fix: position, accuracy, bearing and the looked-up address. */
public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	float direction;
	String addrStr;
	String city;
	String cityCode;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Bearing in degrees clockwise from north. */
	public float getDirection() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
