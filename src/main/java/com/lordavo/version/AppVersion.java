/*
 * Plain holder for the installed app's version name, version number and release date, filled
 * through setters; only the name and date have getters.
 */
package com.lordavo.version;

/**
 * 本地安装的软件版本
 */
public class AppVersion {

	private String versionName;
	private Integer versionNum;
	private String realseDate;

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionNum(Integer versionNum) {
		this.versionNum = versionNum;
	}

	public void setRealseDate(String realseDate) {
		this.realseDate = realseDate;
	}
	public String getVersionName() {
		return versionName;
	}
	public String getRealseDate() {
		return realseDate;
	}
}
