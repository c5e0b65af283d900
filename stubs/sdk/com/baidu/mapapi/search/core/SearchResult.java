package com.baidu.mapapi.search.core;

/** Stand-in for the map SDK's base of search results: the error code of the reply. */
public class SearchResult {
	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_ROURE_ADDR,
		NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NETWORK_ERROR;
}
