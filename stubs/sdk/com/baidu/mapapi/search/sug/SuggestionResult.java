package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the map SDK's suggestion result. */
public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	List<SuggestionInfo> suggestions;

	/** The suggestions, or null when nothing was found. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
