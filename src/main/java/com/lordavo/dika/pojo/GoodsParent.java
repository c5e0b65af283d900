/*
 * Serializable parent category or brand with an id, parent id, name, icon URL and child list. The
 * child list is created with the object and has no setter, so children are added to the list
 * returned by getChildList. The id and parent id can only be set.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类/品牌
 */
@SuppressWarnings("serial")
public class GoodsParent implements Serializable {
	private int id;
	private int parentId;
	private String name;
	private String iconUrl;
	private List<GoodsChild> childList = new ArrayList<GoodsChild>();

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<GoodsChild> getChildList() {
		return childList;
	}
}
