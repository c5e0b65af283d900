/*
 * Serializable news list entry with an id, title, intro, image URL and publish time. The publish
 * time is write-only here; the other fields have getters.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 资讯列表项
 */
@SuppressWarnings("serial")
public class NewsList implements Serializable {
	private int newsId;
	private String newsTitle;
	private String newsIntro;
	private String imgUrl;
	private String publishTime;

	public int getNewsId() {
		return newsId;
	}

	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsIntro() {
		return newsIntro;
	}

	public void setNewsIntro(String newsIntro) {
		this.newsIntro = newsIntro;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
}
