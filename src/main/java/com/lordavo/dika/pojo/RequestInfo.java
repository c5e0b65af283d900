/*
 * Serializable alarm record with device id, name, phone, time, a boxed x and y pair and an
 * err_codes string. getLocation joins x and y into one text value.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 管理端报警信息（SOS、故障、碰撞、侧翻）
 */
@SuppressWarnings("serial")
public class RequestInfo implements Serializable {
	private String deviceId;
	private String fullName;
	private String phone;
	private String time;
	/**
	 * x and y are boxed Long, so they may be null until set.
	 */
	private Long x;
	private Long y;
	private String err_codes;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setX(Long x) {
		this.x = x;
	}

	public void setY(Long y) {
		this.y = y;
	}

	public String getErr_codes() {
		return err_codes;
	}

	public void setErr_codes(String err_codes) {
		this.err_codes = err_codes;
	}

	/**
	 * 位置只由经纬度组成
	 */
	public String getLocation() {
		// String concatenation turns a null into the text null. For example, x 1163 and y 399 give
		// "1163,399", while unset values give "null,null".
		return x + "," + y;
	}
}
