/*
 * Serializable summary of one goods item for a list: id, title, descrition, image URL, current and
 * original price, and sales volume, with no behavior beyond accessors.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 服务中心商品
 */
@SuppressWarnings("serial")
public class RccGoods implements Serializable {
	private String descrition;
	private int id;
	private String image_url;
	/**
	 * Prices are float and stored as given. Nothing here derives price_now from price_original.
	 */
	private float price_now;
	/**
	 * price_original and sales_volume have setters only, so this class offers no way to read them
	 * back.
	 */
	private float price_original;
	private String title;
	private int sales_volume;

	public String getDescrition() {
		return descrition;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSales_volume(int sales_volume) {
		this.sales_volume = sales_volume;
	}
}
