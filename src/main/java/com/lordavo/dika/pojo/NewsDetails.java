/*
 * Serializable news article made of a title, an intro and a publish time string, plus an ordered
 * list of NewsBody sections.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *资讯详情
 */
@SuppressWarnings("serial")
public class NewsDetails implements Serializable{

	private String title;		//资讯标题
	private String intro;		//资讯简介
	private String publisht_at;		//发表时间
	/**
	 * Starts as an empty list, so getNewsBody returns non-null unless setNewsBody is given null;
	 * setNewsBody keeps the given list itself rather than copying it.
	 */
	private List<NewsBody> newsbody = new ArrayList<NewsBody>();
	
	public String getNewsTitle() {
		return title;
	}
	public void setNewsTitle(String title) {
		this.title = title;
	}
	public String getNewsIntro() {
		return intro;
	}
	public void setNewsIntro(String intro) {
		this.intro = intro;
	}
	
	public String getNewsTime() {
		return publisht_at;
	}
	public void setNewsTime(String publisht_at) {
		this.publisht_at = publisht_at;
	}
	public List<NewsBody> getNewsBody() {
		return newsbody;
	}
	public void setNewsBody(List<NewsBody> newsbody) {
		this.newsbody = newsbody;
	}
	
}
