/*
 * Plain holder for one POI point: name, address, phone, price and distance as text, plus
 * coordinates. Each field only has a setter, and lng and lat stay 0 until set.
 */
package com.lordavo.dika.ui.base;

/**
 * POI 查询 xml 中的一个点（XmlParserOverlay 填充）。
 */
public class OverlayInfo {
	private String name;
	private String address;
	private String phone;
	private String price;
	private String distance;
	private double lng;
	private double lat;

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}
