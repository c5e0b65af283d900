package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's driving route: its steps, each a run of points. */
public class DrivingRouteLine {
	public static class DrivingStep {
		final List<LatLng> wayPoints = new ArrayList<>();

		public List<LatLng> getWayPoints() {
			return wayPoints;
		}
	}

	final List<DrivingStep> steps = new ArrayList<>();

	public List<DrivingStep> getAllStep() {
		return steps;
	}
}
