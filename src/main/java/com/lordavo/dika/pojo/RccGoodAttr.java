/*
 * Serializable pair of strings describing one goods attribute, an attr value and its name, filled
 * only through setters.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 商品属性
 */
@SuppressWarnings("serial")
public class RccGoodAttr implements Serializable {
	private String attr;
	private String name;

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public void setName(String name) {
		this.name = name;
	}
}
