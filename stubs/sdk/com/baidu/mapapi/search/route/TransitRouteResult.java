package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the map SDK's result type of the same name; only driving routes are planned. */
public class TransitRouteResult extends SearchResult {
}
