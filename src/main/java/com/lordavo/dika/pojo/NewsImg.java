/*
 * Serializable image description holding an address, a height, a width and an integer type; the
 * accessors add an Img prefix and check nothing.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 *图片信息
 */
@SuppressWarnings("serial")
public class NewsImg implements Serializable{

	private String url;		//图片链接
	private int height;		//高度
	private int width;		//宽度
	/**
	 * The class gives type no fixed meaning; it is stored and returned exactly as set.
	 */
	private int type;

	public String getImgUrl() {
		return url;
	}
	public void setImgUrl(String url) {
		this.url = url;
	}
	public int getImgHeight() {
		return height;
	}
	public void setImgHeight(int height) {
		this.height = height;
	}
	public int getImgWidth() {
		return width;
	}
	public void setImgWidth(int width) {
		this.width = width;
	}
	public int getImgType() {
		return type;
	}
	public void setImgType(int type) {
		this.type = type;
	}


}
