/*
 * Serializable receiver address: address text, name, phone, postcode, id and status, each with a
 * getter and setter and no other logic.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 收货地址
 */
@SuppressWarnings("serial")
public class RccReceiverAddr implements Serializable {
	private String address;
	private String name;
	private String phone;
	private int id;
	private int postcode;
	/**
	 * status is a bare int with no named values here. Its meaning is left to whatever code sets
	 * it.
	 */
	private int status;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPostcode() {
		return postcode;
	}

	public void setPostcode(int postcode) {
		this.postcode = postcode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
