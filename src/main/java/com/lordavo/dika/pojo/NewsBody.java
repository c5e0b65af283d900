/*
 * Serializable holder for one section of a news body, with its text and its image address; the
 * accessors add a News prefix that the field names lack.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 *资讯详情内容
 */
@SuppressWarnings("serial")
public class NewsBody implements Serializable{

	private String content;		//资讯内容
	private String imgurl;		//资讯图片内容
	
	public String getNewsContent() {
		return content;
	}
	public void setNewsContent(String content) {
		this.content = content;
	}
	public String getNewsImgurl() {
		return imgurl;
	}
	public void setNewsImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	
}
