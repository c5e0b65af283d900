/*
 * Serializable holder for a top news item; NewsListAdapter reads only the title and image address
 * of the first such item for its header row.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 *顶部资讯
 */
@SuppressWarnings("serial")
public class NewsTop implements Serializable {

	private int top_Id;							//顶部资讯id
	private String top_title;					//顶部资讯标题
	private String top_intro;					//顶部资讯简介
	private String top_imgUrl;					//顶部资讯大图
	private int top_type; 						//顶部样图类型
	private String imgsize;
	private String publisht_at;
	public int getTopId() {
		return top_Id;
	}
	public void setTopId(int top_Id) {
		this.top_Id = top_Id;
	}
	public String getTopTitle() {
		return top_title;
	}
	public void setTopTitle(String top_title) {
		this.top_title = top_title;
	}
	/**
	 * Accessor names do not match every field: getTopSummary and setTopSummary read and write
	 * top_intro.
	 */
	public String getTopSummary() {
		return top_intro;
	}
	public void setTopSummary(String top_intro) {
		this.top_intro = top_intro;
	}
	public int getTopType() {
		return top_type;
	}
	public void setTopType(int top_type) {
		this.top_type = top_type;
	}
	public String getTopImgUrl() {
		return top_imgUrl;
	}
	public void setTopImgUrl(String top_imgUrl) {
		this.top_imgUrl = top_imgUrl;
	}
	
	/**
	 * getPublishTime and setPublishTime use publisht_at, and getImgSize and setImgSize use
	 * imgsize; none of the setters check their input.
	 */
	public String getPublishTime() {
		return publisht_at;
	}
	public void setPublishTime(String publisht_at) {
		this.publisht_at = publisht_at;
	}
	
	public String getImgSize() {
		return imgsize;
	}
	public void setImgSize(String imgsize) {
		this.imgsize = imgsize;
	}

}
