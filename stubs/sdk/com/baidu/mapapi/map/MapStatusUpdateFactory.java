package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Stand-in for the map SDK's factory of camera changes. */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status, 0, null);
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(new MapStatus.Builder().target(target).build(), 0, null);
	}

	/** Sets the zoom level (kept within the map's range) and keeps the centre. */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(new MapStatus(null, zoom), 0, null);
	}

	/** Adds the amount to the current zoom level (the result stays within the map's range). */
	public static MapStatusUpdate zoomBy(float amount) {
		return new MapStatusUpdate(null, amount, null);
	}

	/** Centres on the bounds and takes the largest zoom level at which they fit the view. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(null, 0, bounds);
	}
}
