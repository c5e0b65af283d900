package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's reverse geocoding result. */
public class ReverseGeoCodeResult extends SearchResult {
	LatLng location;
	String address;
	String sematicDescription;
	int cityCode;
	final List<PoiInfo> poiList = new ArrayList<>();

	/** The point that was asked. */
	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public String getSematicDescription() {
		return sematicDescription;
	}

	public int getCityCode() {
		return cityCode;
	}

	/** POIs near the point: the web service's reply names none, so the list is empty. */
	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
