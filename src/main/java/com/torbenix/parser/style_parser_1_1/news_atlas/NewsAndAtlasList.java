/*
 * Keeps NewsAndAtlasItem entries in the order they are added, together with a style id and a page
 * flag that stay null until set.
 */
package com.torbenix.parser.style_parser_1_1.news_atlas;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class NewsAndAtlasList extends BaseEntity {

	private String style_id = null;
	private Vector<NewsAndAtlasItem> vec = new Vector<NewsAndAtlasItem>();
	private String page_flag = null;

	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}

	public String getStyleId() {
		return this.style_id;
	}

	public void addNewsAndAtlasItem(NewsAndAtlasItem item) {
		this.vec.add(item);
	}

	/**
	 * Returns the live backing vector, not a copy, so edits by a caller change this list.
	 */
	public Vector<NewsAndAtlasItem> getNewsAndAtlasItem() {
		return this.vec;
	}

	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return this.page_flag;
	}

}
