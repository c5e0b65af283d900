/*
 * Carries one device's serial number, setup date, imei, simNum, setupBy and devPwd as Strings, and
 * is Serializable so the whole object can be written and read back by Java serialization.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * @Description: 存储rcc设备信息
 */
public class DeviceInfo implements Serializable {

	private String serial_number;
	private String setup_date;
	private String imei;
	private String simNum;
	private String setupBy;
	/**
	 * Held as plain String state like the other fields, so it is included in any serialized form
	 * of the object.
	 */
	private String devPwd;

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getSetup_date() {
		return setup_date;
	}

	public void setSetup_date(String setup_date) {
		this.setup_date = setup_date;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSimNum() {
		return simNum;
	}

	public void setSimNum(String simNum) {
		this.simNum = simNum;
	}

	public String getSetupBy() {
		return setupBy;
	}

	public void setSetupBy(String setupBy) {
		this.setupBy = setupBy;
	}

	public String getDevPwd() {
		return devPwd;
	}

	public void setDevPwd(String devPwd) {
		this.devPwd = devPwd;
	}

}
