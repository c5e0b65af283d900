/*
 * Serializable car brand with an id, name, logo URL and starting letter. The logo URL can be set
 * but has no getter here; the starting letter is kept as a string.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 汽车品牌
 */
@SuppressWarnings("serial")
public class CarBrand implements Serializable {
	private int brandId;
	private String brandName;
	private String logoUrl;
	private String beginLetter;

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getBeginLetter() {
		return beginLetter;
	}

	public void setBeginLetter(String beginLetter) {
		this.beginLetter = beginLetter;
	}
}
