/*
 * Serializable bean for one goods specification: a name, prompt_words, an int type and the list of
 * values to choose from, all set and read through plain accessors.
 */
package com.lordavo.dika.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格
 */
@SuppressWarnings("serial")
public class RccGoodStandard implements Serializable {
	private String name;
	private String prompt_words;
	private int type;
	/**
	 * The list is stored by reference, not copied, so the caller and this bean share it.
	 */
	private List<String> values;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrompt_words() {
		return prompt_words;
	}

	public void setPrompt_words(String prompt_words) {
		this.prompt_words = prompt_words;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}
}
