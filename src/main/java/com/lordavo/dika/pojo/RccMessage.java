/*
 * Serializable message record that combines fields received with the message (msgid, title,
 * content, signature, sentAt, type) with two local flags for storage and read state. RemindInfo
 * extends it without adding fields, so both share this shape.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 消息
 */
@SuppressWarnings("serial")
public class RccMessage implements Serializable {
	private int msgid;
	private String content;
	private String signature;
	/**
	 * sentAt is kept as text, and no date parsing happens in this class.
	 */
	private String sentAt;
	private String title;
	/**
	 * type has a setter but no getter here.
	 */
	private int type;
	//本地库记录的添加标记（MessageDao）
	private String added;
	//本地已读标记
	private boolean readed;

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSentAt() {
		return sentAt;
	}

	public void setSentAt(String sentAt) {
		this.sentAt = sentAt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdded() {
		return added;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}
}
