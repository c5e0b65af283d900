/*
 * Serializable shop information: address, name, phone and description, plus a float lat and lon
 * position.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 商铺信息
 */
@SuppressWarnings("serial")
public class RccShopInfo implements Serializable {
	private String address;
	private String description;
	private String name;
	private String phone;
	/**
	 * Coordinates are float, which carries about seven significant digits, so a longitude near 116
	 * keeps roughly five decimals. description, lat and lon have setters only.
	 */
	private float lat;
	private float lon;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}
}
