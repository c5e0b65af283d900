/*
 * Serializable maintenance item with a name and a price string. Only the name can be read back.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 保养项目
 */
@SuppressWarnings("serial")
public class MaintainCycle implements Serializable {
	private String name;
	private String price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
