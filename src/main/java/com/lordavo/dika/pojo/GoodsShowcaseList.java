/*
 * Serializable showcase product item. The id, title, description, price, detail URL and thumbnail
 * URL can be read and written. The read count, like count, brand id and category id can only be
 * set here.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 商品推荐
 */
@SuppressWarnings("serial")
public class GoodsShowcaseList implements Serializable {
	private int id;
	private String title;
	private String description;
	/**
	 * Kept as a string, so any formatting from the source is kept and no arithmetic happens on it
	 * here.
	 */
	private String price;
	/**
	 * Set together with likeNum, but neither count can be read back through this class.
	 */
	private int readNum;
	private int likeNum;
	private String detailUrl;
	private String thumbUrl;
	private int brandId;
	private int categoryId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
}
