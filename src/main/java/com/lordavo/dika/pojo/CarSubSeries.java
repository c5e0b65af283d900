/*
 * Serializable sub-series with an id, name and integer price. The name and price are readable, and
 * the id can only be set.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 汽车子车系
 */
@SuppressWarnings("serial")
public class CarSubSeries implements Serializable {
	private int subId;
	private String subName;
	private int carPrice;

	public void setSubId(int subId) {
		this.subId = subId;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public void setCarPrice(int carPrice) {
		this.carPrice = carPrice;
	}
	public String getSubName() {
		return subName;
	}
	public int getCarPrice() {
		return carPrice;
	}
}
