/*
 * Serializable weather detail for one day: city, weather text, high and low temperatures as
 * strings, xczl, xczs and an integer day. City and xczs have setters only; the other fields can be
 * read back.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 某天天气详情
 */
@SuppressWarnings("serial")
public class DaysWthDetails implements Serializable {
	private String city;
	private String weather;
	private String tmpHigh;
	private String tmpLow;
	private String xczl;
	private String xczs;
	private int day;

	public void setCity(String city) {
		this.city = city;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTmpHigh() {
		return tmpHigh;
	}

	public void setTmpHigh(String tmpHigh) {
		this.tmpHigh = tmpHigh;
	}

	public String getTmpLow() {
		return tmpLow;
	}

	public void setTmpLow(String tmpLow) {
		this.tmpLow = tmpLow;
	}

	public String getXczl() {
		return xczl;
	}

	public void setXczl(String xczl) {
		this.xczl = xczl;
	}

	public void setXczs(String xczs) {
		this.xczs = xczs;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
