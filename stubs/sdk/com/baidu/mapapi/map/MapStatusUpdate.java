package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Stand-in for the map SDK's camera change; BaiduMap applies it to its current status. */
public class MapStatusUpdate {
	static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;
	private final MapStatus status;
	private final float zoomBy;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus status, float zoomBy, LatLngBounds bounds) {
		this.status = status;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
	}

	MapStatus apply(MapStatus current, int width, int height) {
		LatLng target = current.target;
		float zoom = current.zoom + zoomBy;
		if (status != null) {
			target = status.target != null ? status.target : target;
			zoom = Float.isNaN(status.zoom) ? zoom : status.zoom;
		}
		if (bounds != null) {
			LatLng ne = bounds.northeast, sw = bounds.southwest;
			target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
			double spanX = Projection.worldX(ne.longitude) - Projection.worldX(sw.longitude);
			double spanY = Projection.worldY(sw.latitude) - Projection.worldY(ne.latitude);
			if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
				zoom = (float) Math.floor(Math.log(Math.min(width / spanX, height / spanY)) / Math.log(2));
			}
		}
		return new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
	}
}
