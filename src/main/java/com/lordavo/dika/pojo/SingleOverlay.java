/*
 * Map overlay that draws one marker from a MyLocationData position and an optional icon.
 * getOverlayOptions returns an empty list until setData receives a non-null value, and one marker
 * otherwise. setIcon only changes the picture used the next time the options are built.
 */
package com.lordavo.dika.pojo;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.lordavo.dika.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个标注（车辆、我的位置、选中的点）。再次 setData + addToMap 会把标注移到新位置。
 */
public class SingleOverlay extends OverlayManager {
	private MyLocationData mData;
	private BitmapDescriptor mIcon;

	public SingleOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(MyLocationData data) {
		mData = data;
	}

	public void setIcon(int resId) {
		// Each setIcon call replaces the previous icon, so the last call wins, whether it used a
		// resource or a bitmap.
		mIcon = BitmapDescriptorFactory.fromResource(resId);
	}

	public void setIcon(Bitmap bitmap) {
		mIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<>();
		if (mData != null) {
			// Anchor 0.5, 0.5 centers the icon on the point. Without an icon, the mylocation
			// drawable is used.
			list.add(new MarkerOptions().position(new LatLng(mData.latitude, mData.longitude))
					.icon(mIcon != null ? mIcon : BitmapDescriptorFactory.fromResource(R.drawable.mylocation))
					.anchor(0.5f, 0.5f));
		}
		return list;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Both handlers return false for any marker or polyline, so this class adds no click
		// behavior of its own.
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
