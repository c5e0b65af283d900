/*
 * Builds map markers for the inviting screen from the shared user map in InvitingMapActivity,
 * handing them to OverlayManager as a list of marker options.
 */
package com.lordavo.dika.pojo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.lordavo.dika.R;
import com.lordavo.dika.ui.activity.InvitingMapActivity;
import com.lordavo.dika.ui.activity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 约车绘制界面
 */
public class InvitingOverlay extends OverlayManager {

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<>();
		// Reads the static userInfos map at call time, so each call reflects whatever entries it
		// holds then; one red pin is added per entry, centred on the point from getData().
		for (Map.Entry<Long, UserInfo> entry : InvitingMapActivity.userInfos
				.entrySet()) {
			UserInfo userInfo = entry.getValue();
			OverlayOptions option = new MarkerOptions()
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_red))
					.position(userInfo.getData()).anchor(0.5f, 0.5f);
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

	public InvitingOverlay(BaiduMap map) {
		super(map);
	}
}
