/*
 * Serializable per-city entry for the violation query. Each boolean flag (engine, classa, regist)
 * is paired with an int field (engineno, classno, registno), and url is stored alongside them.
 * This class only stores and returns the values and applies no rules to them.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 违章查询城市及其所需车辆信息
 */
@SuppressWarnings("serial")
public class CityVehicleInfo implements Serializable {
	private String city_name;
	/**
	 * Read through isEngine and paired with engineno; the flag and the number are set separately,
	 * and neither checks the other.
	 */
	private boolean engine;
	private int engineno;
	private boolean classa;
	private int classno;
	private boolean regist;
	private int registno;
	private String url;

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public boolean isEngine() {
		return engine;
	}

	public void setEngine(boolean engine) {
		this.engine = engine;
	}

	public int getEngineno() {
		return engineno;
	}

	public void setEngineno(int engineno) {
		this.engineno = engineno;
	}

	public boolean isClassa() {
		return classa;
	}

	public void setClassa(boolean classa) {
		this.classa = classa;
	}

	public int getClassno() {
		return classno;
	}

	public void setClassno(int classno) {
		this.classno = classno;
	}

	public boolean isRegist() {
		return regist;
	}

	public void setRegist(boolean regist) {
		this.regist = regist;
	}

	public int getRegistno() {
		return registno;
	}

	public void setRegistno(int registno) {
		this.registno = registno;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
