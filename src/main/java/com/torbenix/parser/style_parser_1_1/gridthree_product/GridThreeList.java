package com.torbenix.parser.style_parser_1_1.gridthree_product;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class GridThreeList extends BaseEntity {

	private String style_id = null;	
	private Vector<GridThreeItem> vec = new Vector<GridThreeItem>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}

	public String getStyleId()	{
		return style_id;
	}

	public void addGridThreeItem(GridThreeItem gridThreeItem) {
		vec.add(gridThreeItem);
	}

	/**
	 * Returns the stored vector directly, so any change a caller makes alters this list.
	 */
	public Vector<GridThreeItem> getGridThreeItem() {
		return vec;
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
	
}
