package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's coordinate converter. COMMON (GCJ-02) points are turned into BD09
 * with the published GCJ-02 to BD09 formula.
 */
public class CoordinateConverter {
	public enum CoordType {
		COMMON
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	private LatLng coord;
	private CoordType from;

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public LatLng convert() {
		if (coord == null || from != CoordType.COMMON) {
			return coord;
		}
		double x = coord.longitude, y = coord.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
