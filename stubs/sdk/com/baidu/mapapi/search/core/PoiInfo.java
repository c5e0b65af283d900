package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the map SDK's point of interest. */
public class PoiInfo {
	public String name;
	public String address;
	public String phoneNum;
	public LatLng location;
}
