/*
 * Holds the result of creating an order: a numeric id plus prepay_id, trade_numder and notify_url
 * strings, each with a plain getter and setter. The fields have package access, so classes in this
 * package can also set them directly; strings that are never set read as null, and id reads as 0.
 */
package com.lordavo.dika.pojo;

/**
 *新增订单返回的class
 */
public class RccAddOrder {
	int id;
	String prepay_id;
	String trade_numder;
	String notify_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getTrade_numder() {
		return trade_numder;
	}

	public void setTrade_numder(String trade_numder) {
		this.trade_numder = trade_numder;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

}
