package com.baidu.mapapi.search.sug;

/** Stand-in for the map SDK's suggestion request. */
public class SuggestionSearchOption {
	String city;
	String keyword;

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
