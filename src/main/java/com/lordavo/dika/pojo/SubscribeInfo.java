/*
 * Serializable booking record with a String id, a bookAt time kept as text and the content,
 * accessed only through getters and setters.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 预约信息
 */
@SuppressWarnings("serial")
public class SubscribeInfo implements Serializable {
	private String id;
	private String bookAt;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBookAt() {
		return bookAt;
	}

	public void setBookAt(String bookAt) {
		this.bookAt = bookAt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
