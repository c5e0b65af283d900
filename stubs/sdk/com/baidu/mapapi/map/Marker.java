package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the map SDK's marker overlay. */
public class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;

	/**
	 * Position and icon are fixed here; the SDK's Marker has setters for both.
	 */
	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
