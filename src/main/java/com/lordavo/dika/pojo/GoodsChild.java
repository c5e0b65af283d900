/*
 * Serializable child category or brand with an id, child id and name. The child id can only be
 * set.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 商品子分类/子品牌
 */
@SuppressWarnings("serial")
public class GoodsChild implements Serializable {
	private int id;
	private int childId;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setChildId(int childId) {
		this.childId = childId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
