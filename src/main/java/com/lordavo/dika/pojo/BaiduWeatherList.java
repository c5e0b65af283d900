/*
 * Serializable list of one city's daily weather. The list is created with the object and has no
 * setter, so callers add days to the live list returned by getWeatherData.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 天气服务返回的城市天气列表
 */
@SuppressWarnings("serial")
public class BaiduWeatherList implements Serializable {
	private String city;
	private List<BaiduWeatherData> weatherData = new ArrayList<BaiduWeatherData>();

	public void setCity(String city) {
		this.city = city;
	}

	public List<BaiduWeatherData> getWeatherData() {
		return weatherData;
	}
}
