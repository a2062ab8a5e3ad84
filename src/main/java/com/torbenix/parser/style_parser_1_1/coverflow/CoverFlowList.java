/*
 * Holds a parsed cover flow list: a style id, a page flag and the items in the order they were
 * added.
 */
package com.torbenix.parser.style_parser_1_1.coverflow;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class CoverFlowList extends BaseEntity{

	private String style_id = null;
	private Vector<CoverFlowItem> vec = new Vector<>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return this.style_id;
	}
	
	public void addCoverFlowItem(CoverFlowItem item) {
		vec.add(item);
	}
	
	/**
	 * Returns the stored Vector itself rather than a copy, so changes made by a caller affect this
	 * list.
	 */
	public Vector<CoverFlowItem> getCoverFlowItem() {
		return vec;
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}
	
	public String getPageFlag() {
		return page_flag;
	}
}
