package com.torbenix.parser.style_parser_1_1.gridtext1;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Holds one parsed text grid block: list-level style and paging fields plus items in document
 * order.
 */
public class GridText1List extends BaseEntity {

	private String style_id = null;	
	private Vector<GridText1Item> vec = new Vector<GridText1Item>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}

	public String getStyleId()	{
		return style_id;
	}

	public void addGridText1Item(GridText1Item gridItem) {
		vec.add(gridItem);
	}

	/**
	 * Returns the live Vector, so changes by callers show up in this list.
	 */
	public Vector<GridText1Item> getGridText1Item() {
		return vec;
	}
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
}
