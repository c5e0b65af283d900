/*
 * Serializable fault code with a code string and content text, each with a plain getter and
 * setter.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;

/**
 * 故障码
 */
@SuppressWarnings("serial")
public class ErrorCode implements Serializable {
	private String code;
	private String content;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
