/*
 * Holds one item's content, id, img, item_style_id and name as strings; each setter stores its
 * argument and each getter returns it unchanged.
 */
package com.torbenix.parser.style_parser_1_1.news_atlas;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class NewsAndAtlasItem {

	private String content = null;
	private String id = null;
	private String img = null;
	/**
	 * item_style_id stays text, so a caller that branches on it compares strings and must treat
	 * null as a case of its own.
	 */
	private String item_style_id = null;
	private String name = null;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public void setItem_style_id(String item_style_id) {
		this.item_style_id = item_style_id;
	}

	public String getItem_style_id() {
		return item_style_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
