/*
 * Serializable shared-location entry with a nick, x and y coordinates, an address and an integer
 * status. The address can only be set; the other fields can be read back.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 位置共享状态
 */
@SuppressWarnings("serial")
public class LocShareStatus implements Serializable {
	private String nick;
	private double x;
	private double y;
	private String address;
	private int status;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
