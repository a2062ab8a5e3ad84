/*
 * Holds one content entry's id and name as strings; Category keeps a list of these.
 */
package com.torbenix.parser.style_parser_1_1.shop_category;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class CategoryContent {

	/**
	 * Setters overwrite, so a second setContentId replaces the first value.
	 */
	private String contentId = null;
	private String contentName = null;

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentName() {
		return contentName;
	}
}
