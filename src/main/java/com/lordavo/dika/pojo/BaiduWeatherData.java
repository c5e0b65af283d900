/*
 * Serializable holder for one day's weather text: the date, day and night picture URLs, the
 * weather, the wind and the temperature. There are only setters, so this class can store values
 * but cannot return them.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 天气服务返回的某一天天气
 */
@SuppressWarnings("serial")
public class BaiduWeatherData implements Serializable {
	private String date;
	private String dayPicUrl;
	private String nightPicUrl;
	private String weather;
	private String wind;
	private String temperature;

	public void setDate(String date) {
		this.date = date;
	}

	public void setdayPicUrl(String dayPicUrl) {
		this.dayPicUrl = dayPicUrl;
	}

	public void setnightPicUrl(String nightPicUrl) {
		this.nightPicUrl = nightPicUrl;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
