/*
 * Map overlay for point-of-interest search results. Tapping an entry shows a popup with that
 * place's name and address just above it, then animates the map to centre on the place. The tapped
 * index is used directly on poiResult.getAllPoi(), so it must fall within that list.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lordavo.dika.R;
import com.lordavo.util.ScreenUtil;

public class MyPoiOverlay extends PoiOverlay {
	private Context mContext;
	private BaiduMap mBaiduMap;
	private PoiResult poiResult;

	public MyPoiOverlay(Context mContext, BaiduMap baiduMap,
			PoiResult poiResult) {
		super(baiduMap);
		this.mContext = mContext;
		this.poiResult = poiResult;
		this.mBaiduMap = baiduMap;
	}

	@Override
	public boolean onPoiClick(int index) {
		// Lets the base overlay run its own click handling before the popup is built.
		super.onPoiClick(index);
		String poiName = ((PoiInfo) poiResult.getAllPoi().get(index)).name;
		String address = ((PoiInfo) poiResult.getAllPoi().get(index)).address;

		View infoView = View.inflate(mContext, R.layout.around_popview, null);
		TextView around_name = (TextView) infoView
				.findViewById(R.id.around_name);
		TextView around_address = (TextView) infoView
				.findViewById(R.id.around_address);

		around_name.setText(poiName);
		around_address.setText(address);
		// Offsets the popup 22 density-independent units upward; at density 2.0 that gives -44
		// pixels.
		int y = -(int) (22 * ScreenUtil.getDeviceDensity(mContext));
		InfoWindow infoWindow = new InfoWindow(infoView,
				((PoiInfo) poiResult.getAllPoi().get(index)).location, y);
		mBaiduMap.showInfoWindow(infoWindow);

		MapStatus.Builder builder = new MapStatus.Builder();
		// Makes the tapped place the target of the new map status, so the camera glides to it.
		builder.target(((PoiInfo) poiResult.getAllPoi().get(index)).location);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
				.build()));

		// Returning true marks the click as handled.
		return true;
	}

}
