package com.baidu.location;

/** Stand-in for the location SDK's options; only GPS and the scan span change what it does. */
public class LocationClientOption {
	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Fixes come in the device's own coordinates, whatever the type asked. */
	public void setCoorType(String coorType) {
	}

	/** The address is always looked up. */
	public void setAddrType(String addrType) {
	}

	/** The address is always looked up. */
	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
	}

	/** The direction is the fix's bearing. */
	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	/** Time between fixes in milliseconds; below 1000 only one fix is given per start or request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
