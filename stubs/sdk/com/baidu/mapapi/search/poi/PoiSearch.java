package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's POI search: asks the place search web service (nearby or in a city)
 * and answers the listener on the main thread. An empty page counts as not found. After destroy no
 * answer is given.
 */
public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing, where the SDK's method returns whether the search was sent.
	 */
	public void searchNearby(PoiNearbySearchOption option) {
		search("/place/v2/search?query=" + WebService.encode(option.keyword)
				+ "&location=" + option.location.latitude + "," + option.location.longitude
				+ "&radius=" + option.radius + "&page_num=" + option.pageNum + "&page_size=" + PAGE_SIZE);
	}

	public void searchInCity(PoiCitySearchOption option) {
		// Always the first page of 10 results, whereas the SDK's in-city option can also choose
		// the page and its size.
		search("/place/v2/search?query=" + WebService.encode(option.keyword)
				+ (option.city != null ? "&region=" + WebService.encode(option.city) : "")
				+ "&page_num=0&page_size=" + PAGE_SIZE);
	}

	private void search(String path) {
		WebService.get(path, new WebService.Reply() {
			@Override
			public void onReply(JSONObject json) {
				PoiResult result = new PoiResult();
				result.error = WebService.errorOf(json);
				JSONArray results = json != null ? json.optJSONArray("results") : null;
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					if (results == null || results.length() == 0) {
						result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					} else {
						result.pois = pois(results);
					}
				}
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	private static List<PoiInfo> pois(JSONArray results) {
		List<PoiInfo> pois = new ArrayList<>();
		for (int i = 0; i < results.length(); i++) {
			JSONObject item = results.optJSONObject(i);
			PoiInfo poi = new PoiInfo();
			poi.name = item.optString("name", null);
			poi.address = item.optString("address", null);
			poi.phoneNum = item.optString("telephone", null);
			poi.location = WebService.latLng(item.optJSONObject("location"));
			pois.add(poi);
		}
		return pois;
	}

	public void destroy() {
		listener = null;
	}
}
