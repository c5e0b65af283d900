/*
 * Serializable province for the violation query, with its list of city entries. The city list is
 * created with the object and filled in place through getCity.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询省份及其城市
 */
@SuppressWarnings("serial")
public class Cities implements Serializable {
	private String provinces;
	private List<CityVehicleInfo> city = new ArrayList<CityVehicleInfo>();

	public String getProvinces() {
		return provinces;
	}

	public void setProvinces(String provinces) {
		this.provinces = provinces;
	}

	public List<CityVehicleInfo> getCity() {
		return city;
	}
}
