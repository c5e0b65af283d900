/*
 * Serializable record with time, area, act and code strings and two int amounts, fen and money,
 * read and written through plain accessors.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 违章记录
 */
@SuppressWarnings("serial")
public class Rules implements Serializable {
	private String time;
	private String area;
	private String act;
	private String code;
	/**
	 * fen and money are int, so only whole values fit, and no check here rejects negatives.
	 */
	private int fen;
	private int money;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getFen() {
		return fen;
	}

	public void setFen(int fen) {
		this.fen = fen;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
