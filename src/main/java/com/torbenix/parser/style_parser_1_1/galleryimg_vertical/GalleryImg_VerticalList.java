/*
 * Holds the result of one vertical gallery parse: an ordered Vector of items plus a style id and a
 * page flag, each null until a setter runs.
 */
package com.torbenix.parser.style_parser_1_1.galleryimg_vertical;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * gallery item list
 */
public class GalleryImg_VerticalList extends BaseEntity{

	private String style_id = null;                    //现在的样式类型
	private Vector<GalleryImg_VerticalItem> vec = new Vector<GalleryImg_VerticalItem>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return style_id;
	}

	public void addGalleryImg_VerticalItem(GalleryImg_VerticalItem item) {
		vec.add(item);
	}
	
	//子项集合
	public Vector<GalleryImg_VerticalItem> getGalleryImg_VerticalItem() {
		// Returns the field itself, not a copy, so changes made through it change this list.
		return vec;
	}

	/**
	 * 设置分页标记    
	 */
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}
	
	/**
	 * 分页标记
	 */
	public String getPageFlag() {
		return page_flag;
	}

}
