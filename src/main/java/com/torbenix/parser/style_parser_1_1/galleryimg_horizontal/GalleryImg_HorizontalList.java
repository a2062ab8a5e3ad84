/*
 * Holds a parsed horizontal gallery list: a style id, a page flag and the items in the order they
 * were added.
 */
package com.torbenix.parser.style_parser_1_1.galleryimg_horizontal;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class GalleryImg_HorizontalList extends BaseEntity{

	private String style_id = null;
	private Vector<GalleryImg_HorizontalItem> vec = new Vector<GalleryImg_HorizontalItem>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return this.style_id;
	}
	
	public void addGalleryImg_HorizontalItem(GalleryImg_HorizontalItem item) {
		vec.add(item);
	}
	
	/**
	 * Returns the stored Vector itself, not a copy, so any change made by a caller alters this
	 * list's contents.
	 */
	public Vector<GalleryImg_HorizontalItem> getGalleryImg_HorizontalItem() {
		return vec;
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}
	
	public String getPageFlag() {
		return page_flag;
	}
}
