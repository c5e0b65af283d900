/*
 * Serializable service store record holding a name, address, note, image URL and two separate
 * phone numbers, one for service and one for help. Every field is a string with a plain getter and
 * setter.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 维修站（4S店）信息
 */
@SuppressWarnings("serial")
public class CarServiceStore implements Serializable {
	private String name;
	private String addr;
	/**
	 * The service number, kept apart from telHelp so each can be shown or dialled on its own.
	 */
	private String telService;
	private String telHelp;
	private String note;
	private String imgurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTelService() {
		return telService;
	}

	public void setTelService(String telService) {
		this.telService = telService;
	}

	public String getTelHelp() {
		return telHelp;
	}

	public void setTelHelp(String telHelp) {
		this.telHelp = telHelp;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
