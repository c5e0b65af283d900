/*
 * Holder for a POI query result: status text, total count and list of points. Each field has a
 * setter, but only status has a getter; nothing here checks total against the list size.
 */
package com.lordavo.dika.ui.base;

import java.util.ArrayList;

/**
 * POI 查询 xml 的结果：状态、总数和点的列表（XmlParserOverlay 填充）。
 */
public class ConStatus {
	private String status;
	private int total;
	private ArrayList<OverlayInfo> overlays;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setOverlays(ArrayList<OverlayInfo> overlays) {
		this.overlays = overlays;
	}
}
