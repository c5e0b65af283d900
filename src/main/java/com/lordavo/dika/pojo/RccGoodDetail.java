/*
 * Serializable bean holding the detail of one goods item as a flat set of fields: URLs, location,
 * text, prices, delivery data, sales count, shop id and phone, and an image list. It has no logic.
 * Fields are filled one by one through setters and keep Java defaults (null, 0, 0.0f) until then.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
@SuppressWarnings("serial")
public class RccGoodDetail implements Serializable {
	/**
	 * Both URLs are kept as plain strings, with no format check.
	 */
	private String attribute_url;
	private String content_url;
	/**
	 * city and province have setters but no getters in this class, so once set they cannot be read
	 * back through its methods.
	 */
	private String city;
	private String province;
	private String title;
	private String descrition;
	/**
	 * Money values are float, so an amount such as 0.1 is stored only approximately.
	 */
	private float delivery_price;
	private float price_now;
	private float price_original;
	private int sales_volume;
	private int delivery_status;
	private int shop_id;
	/**
	 * The setter keeps the caller's list object and the getter returns that same object, so edits
	 * made on either side are shared.
	 */
	private List<String> img_list;
	private String shop_phone;

	public String getAttribute_url() {
		return attribute_url;
	}

	public void setAttribute_url(String attribute_url) {
		this.attribute_url = attribute_url;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescrition() {
		return descrition;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	public float getDelivery_price() {
		return delivery_price;
	}

	public void setDelivery_price(float delivery_price) {
		this.delivery_price = delivery_price;
	}

	public float getPrice_now() {
		return price_now;
	}

	public void setPrice_now(float price_now) {
		this.price_now = price_now;
	}

	public void setPrice_original(float price_original) {
		this.price_original = price_original;
	}

	public int getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(int sales_volume) {
		this.sales_volume = sales_volume;
	}

	public int getDelivery_status() {
		return delivery_status;
	}

	public void setDelivery_status(int delivery_status) {
		this.delivery_status = delivery_status;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public List<String> getImg_list() {
		return img_list;
	}

	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}

	public String getShop_phone() {
		return shop_phone;
	}

	public void setShop_phone(String shop_phone) {
		this.shop_phone = shop_phone;
	}
}
