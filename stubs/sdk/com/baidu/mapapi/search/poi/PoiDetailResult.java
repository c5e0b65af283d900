package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the map SDK's result type of the same name; no search of this kind is made. */
public class PoiDetailResult extends SearchResult {
}
