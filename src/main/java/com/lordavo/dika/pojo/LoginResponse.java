/*
 * Serializable login reply. Only the token and grades can be read back. The message, status, SIM
 * number and service phone are stored through setters alone.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 登录响应
 */
@SuppressWarnings("serial")
public class LoginResponse implements Serializable {
	private String token;
	private String msg;
	private int status;
	private int grades;
	private String simNum;
	private String telService;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setGrades(int grades) {
		this.grades = grades;
	}

	public void setSimNum(String simNum) {
		this.simNum = simNum;
	}

	public void setTelService(String telService) {
		this.telService = telService;
	}
	public int getGrades() {
		return grades;
	}
}
