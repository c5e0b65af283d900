package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the map SDK's info window: a view or icon shown above a point. */
public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private View view;
	private BitmapDescriptor bitmapDescriptor;
	private final LatLng position;
	private final int yOffset;
	private OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.bitmapDescriptor = bitmapDescriptor;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	/** The shown view, or null for a window made from an icon. */
	public View getView() {
		return view;
	}

	/** The view an icon window was drawn from (null for other windows), for a test to read. */
	public View getIconView() {
		return bitmapDescriptor == null ? null : bitmapDescriptor.view;
	}

	public LatLng getPosition() {
		return position;
	}

	BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}

	int getYOffset() {
		return yOffset;
	}
}
