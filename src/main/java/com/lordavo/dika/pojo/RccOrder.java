/*
 * Serializable order summary: amout, unit and total price, id and status, plus goods and shop
 * fields for display, all set through setters.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 订单
 */
@SuppressWarnings("serial")
public class RccOrder implements Serializable {
	private int amout;
	/**
	 * total_price is stored as given and never derived here. With amout 3 and unit_price 2.5,
	 * total_price stays whatever was last set, not 7.5.
	 */
	private float total_price;
	private float unit_price;
	private int id;
	/**
	 * status is a bare int, and this class defines no named values for it.
	 */
	private int status;
	/**
	 * good_description and shop_phone have setters but no getters in this class.
	 */
	private String good_description;
	private String good_image;
	private String good_name;
	private String shop_name;
	private String shop_phone;

	public int getAmout() {
		return amout;
	}

	public void setAmout(int amout) {
		this.amout = amout;
	}

	public float getTotal_price() {
		return total_price;
	}

	public void setTotal_price(float total_price) {
		this.total_price = total_price;
	}

	public float getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(float unit_price) {
		this.unit_price = unit_price;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setGood_description(String good_description) {
		this.good_description = good_description;
	}

	public String getGood_image() {
		return good_image;
	}

	public void setGood_image(String good_image) {
		this.good_image = good_image;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}
}
