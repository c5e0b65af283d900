/*
 * Builds a driving route overlay from one route line. getOverlayOptions joins the way points of
 * every step in order, draws them as one polyline when there are at least two points, and adds a
 * start marker at the first point and an end marker at the last. A missing route gives an empty
 * list, so addToMap then only clears earlier overlays.
 */
package com.lordavo.dika.pojo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.lordavo.dika.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线：沿各路段的点画一条线，起点和终点各一个标注。
 */
public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		mRouteLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<>();
		if (mRouteLine == null) {
			return list;
		}
		List<LatLng> points = new ArrayList<>();
		for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		// A single point cannot form a line, so only the two markers are added, both at that
		// point.
		if (points.size() > 1) {
			list.add(new PolylineOptions().points(points).width(10).color(0xAA0078FF));
		}
		if (!points.isEmpty()) {
			list.add(new MarkerOptions().position(points.get(0))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_curr_poi)));
			list.add(new MarkerOptions().position(points.get(points.size() - 1))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red)));
		}
		return list;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks unhandled by this overlay.
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
