package com.alvoto.model;

/**
 * One settings row: a title, and a description whose presence shows the row's arrow.
 */
public class Data {

	private String title;
	private String desc;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
