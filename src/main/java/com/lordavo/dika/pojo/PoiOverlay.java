/*
 * Marks the POIs of one search result, one red pin for each POI. Because addToMap stores overlays
 * in option order, a clicked marker's position in mOverlayList equals its POI's index in
 * getAllPoi(). onMarkerClick uses that to call onPoiClick, which subclasses override.
 */
package com.lordavo.dika.pojo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lordavo.dika.R;

import java.util.ArrayList;
import java.util.List;

/**
 * POI 检索结果的标注：每个 POI 一个标注，点击标注回调 onPoiClick(该 POI 在结果中的位置)。
 */
public class PoiOverlay extends OverlayManager {
	private PoiResult mPoiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<>();
		// A missing result or POI list gives no markers, so addToMap only clears the previous
		// ones.
		if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
			return list;
		}
		for (PoiInfo poi : mPoiResult.getAllPoi()) {
			list.add(new MarkerOptions().position(poi.location)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red)));
		}
		return list;
	}

	/** index 为 POI 在 getAllPoi() 中的位置；返回 true 表示已处理 */
	public boolean onPoiClick(int index) {
		// The default handles nothing, so clicks fall through until a subclass overrides this.
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// indexOf matches the stored overlays; for example the third marker gives 2. A marker this
		// overlay did not add gives -1 and is reported as not handled.
		int index = mOverlayList.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
