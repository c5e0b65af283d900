package com.baidu.mapapi.map;

/** Stand-in for the map SDK's overlay: something added to a BaiduMap that can be removed again. */
public abstract class Overlay {
	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}
}
