/*
 * Holds one stored message as four strings, each null until its setter runs. The getters hand back
 * exactly what was set, with no parsing or checking of the time text or the URL.
 */
package com.torbenix.message.contact;

/**
 * One pushed message as it is stored: its text, its time and, for a picture, its picture's URL.
 */
public class MessageInfo {

	private String id = null;
	private String content = null;
	private String datetime = null;
	private String imgUrl = null;

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
