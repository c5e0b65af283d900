package com.baidu.mapapi.search.sug;

/** Stand-in for the map SDK's suggestion listener. */
public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
