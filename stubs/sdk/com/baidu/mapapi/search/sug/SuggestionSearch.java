package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the map SDK's suggestion search: asks the place suggestion web service and answers
 * the listener on the main thread. No suggestion counts as not found.
 */
public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing, where the SDK's method returns whether the request was sent.
	 */
	public void requestSuggestion(SuggestionSearchOption option) {
		WebService.get("/place/v2/suggestion?query=" + WebService.encode(option.keyword)
				+ (option.city != null ? "&region=" + WebService.encode(option.city) : ""), new WebService.Reply() {
			@Override
			public void onReply(JSONObject json) {
				SuggestionResult result = new SuggestionResult();
				result.error = WebService.errorOf(json);
				JSONArray items = json != null ? json.optJSONArray("result") : null;
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					if (items == null || items.length() == 0) {
						result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					} else {
						result.suggestions = new ArrayList<>();
						for (int i = 0; i < items.length(); i++) {
							SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
							// Only name, city and district are read, whereas the SDK's suggestion
							// also carries a location.
							info.key = items.optJSONObject(i).optString("name");
							info.city = items.optJSONObject(i).optString("city");
							info.district = items.optJSONObject(i).optString("district");
							result.suggestions.add(info);
						}
					}
				}
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
