/*
 * Serializable bean holding everything shown about one order: receiver address, name, phone and
 * postcode; goods id, title, image and description; the chosen standard; amounts and prices; the
 * date of each stage; payment type, trade number, prepay id and notify URL. It has no logic, so
 * every value is exactly what was last set, and unset fields stay at null, 0 or 0.0f. good_id,
 * postcode and shop_id can be set but not read through this class.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 订单详情
 */
@SuppressWarnings("serial")
public class RccOrderDetail implements Serializable {
	private String address;
	private int amount;
	/**
	 * All four dates are plain strings. Nothing here parses or orders them, so comparing them as
	 * text only works if their format happens to sort that way.
	 */
	private String create_date;
	private String deliver_date;
	/**
	 * delivery_price is an int while the two prices below are float, so it holds whole numbers
	 * only.
	 */
	private int delivery_price;
	private String end_date;
	private String good_description;
	private int good_id;
	private String good_image;
	private String good_title;
	private String message;
	private String name;
	private String pay_date;
	/**
	 * pay_type and ordering_status are bare ints, and this class gives no names to their values.
	 */
	private int pay_type;
	private String phone;
	private int postcode;
	private int shop_id;
	private String shop_name;
	/**
	 * total_price is not computed from unit_price, amount or delivery_price here. Each is stored
	 * independently.
	 */
	private float total_price;
	private String trade_number;
	private float unit_price;
	private int ordering_status;
	/**
	 * prepayID is a String, the same type WXPAY's constructor takes as its prepay id.
	 */
	private String prepayID;
	/**
	 * standard is a single string, unlike the name-plus-values form of RccGoodStandard.
	 */
	private String standard;
	private String notify_url;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getDeliver_date() {
		return deliver_date;
	}

	public void setDeliver_date(String deliver_date) {
		this.deliver_date = deliver_date;
	}

	public int getDelivery_price() {
		return delivery_price;
	}

	public void setDelivery_price(int delivery_price) {
		this.delivery_price = delivery_price;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getGood_description() {
		return good_description;
	}

	public void setGood_description(String good_description) {
		this.good_description = good_description;
	}

	public void setGood_id(int good_id) {
		this.good_id = good_id;
	}

	public String getGood_image() {
		return good_image;
	}

	public void setGood_image(String good_image) {
		this.good_image = good_image;
	}

	public String getGood_title() {
		return good_title;
	}

	public void setGood_title(String good_title) {
		this.good_title = good_title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPay_date() {
		return pay_date;
	}

	public void setPay_date(String pay_date) {
		this.pay_date = pay_date;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPostcode(int postcode) {
		this.postcode = postcode;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public float getTotal_price() {
		return total_price;
	}

	public void setTotal_price(float total_price) {
		this.total_price = total_price;
	}

	public String getTrade_number() {
		return trade_number;
	}

	public void setTrade_number(String trade_number) {
		this.trade_number = trade_number;
	}

	public float getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(float unit_price) {
		this.unit_price = unit_price;
	}

	public int getOrdering_status() {
		return ordering_status;
	}

	public void setOrdering_status(int ordering_status) {
		this.ordering_status = ordering_status;
	}

	public String getPrepayID() {
		return prepayID;
	}

	public void setPrepayID(String prepayID) {
		this.prepayID = prepayID;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
