/*
 * Plain holder for the newest version reported by the server: version code, name, introduction
 * text and download url, filled through setters; the name has no getter.
 */
package com.lordavo.version;

/**
 * 服务器返回的最新版本信息
 */
public class UpdataInfo {

	/**
	 * Kept as a String, so comparing it with AppVersion's Integer version number needs parsing
	 * first.
	 */
	private String versionCode;
	private String versionName;
	private String versionIntroduction;
	private String versionUrl;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionIntroduction() {
		return versionIntroduction;
	}

	public void setVersionIntroduction(String versionIntroduction) {
		this.versionIntroduction = versionIntroduction;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
}
