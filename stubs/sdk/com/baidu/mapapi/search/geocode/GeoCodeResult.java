package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the map SDK's geocoding result; the code asks for reverse geocoding only. */
public class GeoCodeResult extends SearchResult {
}
