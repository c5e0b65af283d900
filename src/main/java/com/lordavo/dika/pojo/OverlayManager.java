/*
 * Base for a group of map overlays. A subclass supplies OverlayOptions; addToMap clears the
 * overlays it added last time and adds the new ones, keeping the returned Overlay objects in
 * mOverlayList. removeFromMap removes and forgets them, and zoomToSpan fits the view to them.
 * Marker click handling comes from BaiduMap.OnMarkerClickListener, which subclasses implement.
 */
package com.lordavo.dika.pojo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组覆盖物：子类给出 OverlayOptions，addToMap 把它们加到地图上（先移除上次加的），removeFromMap 移除。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	/** The overlays added by the last addToMap, in the order of getOverlayOptions. */
	protected final List<Overlay> mOverlayList = new ArrayList<>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public abstract boolean onPolylineClick(Polyline polyline);

	public final void addToMap() {
		// Clearing first makes repeated calls replace the overlays instead of stacking duplicates.
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				// What addOverlay returns is stored in option order, which lets subclasses map a
				// clicked overlay back to its source item by position.
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		// After this, zoomToSpan and marker lookups see an empty group until the next addToMap.
		mOverlayList.clear();
	}

	/** 缩放地图，使所有覆盖物都在视野内 */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Tracks whether any point was included. With no markers and no polyline points, build is
		// never called and the map does not move.
		boolean empty = true;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
				empty = false;
			} else if (overlay instanceof Polyline) {
				for (LatLng point : ((Polyline) overlay).getPoints()) {
					builder.include(point);
					empty = false;
				}
			}
		}
		if (!empty) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}
