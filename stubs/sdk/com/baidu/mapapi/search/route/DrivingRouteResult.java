package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's driving route result. */
public class DrivingRouteResult extends SearchResult {
	final List<DrivingRouteLine> routeLines = new ArrayList<>();

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
