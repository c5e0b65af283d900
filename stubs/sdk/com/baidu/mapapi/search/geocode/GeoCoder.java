package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.WebService;

import org.json.JSONObject;

/**
 * Stand-in for the map SDK's geocoder: asks the reverse geocoding web service and answers the
 * listener on the main thread. After destroy no answer is given.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing, where the SDK's method returns whether the request was sent; here it always
	 * goes out as a web request.
	 */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		WebService.get("/reverse_geocoding/v3/?location=" + option.location.latitude + "," + option.location.longitude,
				new WebService.Reply() {
					@Override
					public void onReply(JSONObject json) {
						result.error = WebService.errorOf(json);
						JSONObject body = json != null ? json.optJSONObject("result") : null;
						if (result.error == SearchResult.ERRORNO.NO_ERROR && body != null) {
							result.address = body.optString("formatted_address", null);
							result.sematicDescription = body.optString("sematic_description", "");
							result.cityCode = body.optInt("cityCode");
						}
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
	}

	public void destroy() {
		listener = null;
	}
}
