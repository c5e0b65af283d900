package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Stand-in for the map SDK's navigation launcher. The maps app it would hand the route to is not
 * on this device, so opening navigation always throws.
 */
public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption option, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("the maps app is not installed");
	}

	/** Nothing was opened, so there is nothing to release. */
	public static void finish(Context context) {
	}
}
