package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the map SDK's route planning: asks the driving direction web service and answers
 * the listener on the main thread. A reply without routes counts as not found.
 */
public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing, where the SDK's method returns whether the search was sent.
	 */
	public void drivingSearch(DrivingRoutePlanOption option) {
		LatLng from = option.from.location, to = option.to.location;
		WebService.get("/directionlite/v1/driving?origin=" + from.latitude + "," + from.longitude
				+ "&destination=" + to.latitude + "," + to.longitude, new WebService.Reply() {
			@Override
			public void onReply(JSONObject json) {
				DrivingRouteResult result = new DrivingRouteResult();
				result.error = WebService.errorOf(json);
				JSONObject body = json != null ? json.optJSONObject("result") : null;
				JSONArray routes = body != null ? body.optJSONArray("routes") : null;
				for (int i = 0; routes != null && i < routes.length(); i++) {
					result.routeLines.add(line(routes.optJSONObject(i)));
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR && result.routeLines.isEmpty()) {
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				}
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	/** Each step's path is "lng,lat;lng,lat;...". */
	private static DrivingRouteLine line(JSONObject route) {
		// Only way points are kept for each step, whereas the SDK's route line also carries
		// distance, duration and more.
		DrivingRouteLine line = new DrivingRouteLine();
		JSONArray steps = route.optJSONArray("steps");
		for (int i = 0; steps != null && i < steps.length(); i++) {
			DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
			for (String pair : steps.optJSONObject(i).optString("path").split(";")) {
				String[] xy = pair.split(",");
				if (xy.length == 2) {
					step.wayPoints.add(new LatLng(Double.parseDouble(xy[1].trim()), Double.parseDouble(xy[0].trim())));
				}
			}
			line.steps.add(step);
		}
		return line;
	}

	public void destroy() {
		listener = null;
	}
}
