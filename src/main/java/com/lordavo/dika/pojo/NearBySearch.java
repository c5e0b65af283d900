/*
 * Plain holder for the inputs of a nearby place search: a centre LatLng, the PoiSearch object to
 * use, a keyword and a page number, which stays 0 until it is set.
 */
package com.lordavo.dika.pojo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;

public class  NearBySearch {

	private LatLng latLng;
	private PoiSearch poiSearch;
	private String keyword;
	private int pageId;
	public LatLng getLatLng() {
		return latLng;
	}
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
	public PoiSearch getPoiSearch() {
		return poiSearch;
	}
	public void setPoiSearch(PoiSearch poiSearch) {
		this.poiSearch = poiSearch;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
}
