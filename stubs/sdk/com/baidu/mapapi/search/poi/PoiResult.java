package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for the map SDK's POI search result. */
public class PoiResult extends SearchResult {
	List<PoiInfo> pois;

	/** The POIs of the page, or null when nothing was found. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
