package com.baidu.mapapi.navi;

/** Stand-in for the map SDK's exception thrown when no maps app can take the navigation. */
public class BaiduMapAppNotSupportNaviException extends Exception {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
