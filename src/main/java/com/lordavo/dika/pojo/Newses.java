/*
 * Serializable container that pairs the list of top news items with the list of ordinary news
 * items.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *资讯列表
 */
@SuppressWarnings("serial")
public class Newses implements Serializable{
	/**
	 * Both lists start out empty, so the getters return non-null until a setter stores null; the
	 * setters keep the given list itself.
	 */
	private List<NewsTop> toplist = new ArrayList<NewsTop>();
	private	List<NewsList> newslist = new ArrayList<NewsList>();
	
	public List<NewsTop> getTops(){
		return toplist;
	}
	public void setTops(List<NewsTop> toplist){
		this.toplist = toplist;
	}
	public List<NewsList> getNews(){
		return newslist;
	}
	public void setNews(List<NewsList> newslist){
		this.newslist = newslist;
	}

}
