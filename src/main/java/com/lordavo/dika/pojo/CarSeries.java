/*
 * Serializable car series with a type name, id and series name. The id can only be set, while the
 * type and series names can be both set and read.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 汽车车系
 */
@SuppressWarnings("serial")
public class CarSeries implements Serializable {
	private String typeName;
	private int seriesId;
	private String seriesName;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
}
