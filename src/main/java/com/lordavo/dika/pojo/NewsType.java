/*
 * Serializable news category with a display title and an integer type, both readable and writable.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 资讯类型
 */
@SuppressWarnings("serial")
public class NewsType implements Serializable {
	private String title;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
