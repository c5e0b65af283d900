package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 预约提醒
 */
@SuppressWarnings("serial")
public class RemindInfo implements Serializable {
	private String content;
	private String signature;
	private String sentAt;
	private String title;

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

	public void setTitle(String title) {
		this.title = title;
	}
}
