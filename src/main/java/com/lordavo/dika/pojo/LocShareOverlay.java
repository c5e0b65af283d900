/*
 * Turns two parallel lists set through setData, bitmaps and coordinates, into map markers for
 * location sharing, with marker i using bitmap i at point i.
 */
package com.lordavo.dika.pojo;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 位置分享Overlay
 */
public class LocShareOverlay extends OverlayManager {

	private List<Bitmap> bitmapList;// 标注的图标
	private List<LatLng> latLngList;// 坐标

	/**
	 * Must run before getOverlayOptions, which reads both lists; the lists are stored as passed,
	 * so later changes by the caller show up at the next build.
	 */
	public void setData(List<Bitmap> bitmapList, List<LatLng> latLngList) {
		this.bitmapList = bitmapList;
		this.latLngList = latLngList;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<>();
		// The loop length comes from latLngList, so bitmapList needs at least as many entries; an
		// empty coordinate list yields no markers.
		for (int i = 0; i < latLngList.size(); i++) {
			BitmapDescriptor imgPos = BitmapDescriptorFactory
					.fromBitmap(bitmapList.get(i));
			OverlayOptions option = new MarkerOptions().icon(imgPos)
					.position(latLngList.get(i)).anchor(0.5f, 0.5f);
			list.add(option);
		}
		return list;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

	public LocShareOverlay(BaiduMap map) {
		super(map);
	}

}
