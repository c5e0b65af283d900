/*
 * Serializable weather for the coming days in one city. The detail list is created with the object
 * and filled in place through getWthDetail.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 近几天天气
 */
@SuppressWarnings("serial")
public class LastDaysWeather implements Serializable {
	private String city;
	private List<DaysWthDetails> wthDetail = new ArrayList<DaysWthDetails>();

	public void setCity(String city) {
		this.city = city;
	}

	public List<DaysWthDetails> getWthDetail() {
		return wthDetail;
	}
}
