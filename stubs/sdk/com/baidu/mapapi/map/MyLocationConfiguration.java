package com.baidu.mapapi.map;

/** Stand-in for the map SDK's my-location layer settings. */
public class MyLocationConfiguration {
	/**
	 * Only NORMAL exists here; the SDK also has FOLLOWING and COMPASS.
	 */
	public enum LocationMode {
		NORMAL
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
			BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
