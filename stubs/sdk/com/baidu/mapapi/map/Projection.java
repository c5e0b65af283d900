package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's projection: spherical Mercator, 256 pixels for the world at zoom 0,
 * the map's target at the centre of the view.
 */
public class Projection {
	private final MapStatus status;
	private final int width, height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	/** World pixel x at zoom 0. */
	static double worldX(double longitude) {
		return (longitude + 180) / 360 * 256;
	}

	/** World pixel y at zoom 0. */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = Math.pow(2, status.zoom);
		return new Point((int) Math.round((worldX(point.longitude) - worldX(status.target.longitude)) * scale + width / 2.0),
				(int) Math.round((worldY(point.latitude) - worldY(status.target.latitude)) * scale + height / 2.0));
	}

	LatLng fromScreenLocation(float x, float y) {
		double scale = Math.pow(2, status.zoom);
		double wx = worldX(status.target.longitude) + (x - width / 2.0) / scale;
		double wy = worldY(status.target.latitude) + (y - height / 2.0) / scale;
		double n = Math.PI * (1 - 2 * wy / 256);
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / 256 * 360 - 180);
	}
}
