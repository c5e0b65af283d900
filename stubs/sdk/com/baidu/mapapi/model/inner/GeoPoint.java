package com.baidu.mapapi.model.inner;

/** Stand-in for the map SDK's old point type, in micro-degrees. */
public class GeoPoint {
	private final double latitudeE6;
	private final double longitudeE6;

	public GeoPoint(double latitudeE6, double longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
