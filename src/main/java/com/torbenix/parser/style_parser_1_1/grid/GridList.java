/*
 * Holds what GridParser produces: grid entries in document order, plus list-level style_id and
 * page_flag strings that stay null until the parser meets their tags.
 */
package com.torbenix.parser.style_parser_1_1.grid;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class GridList extends BaseEntity {

	private String style_id = null;	
	private Vector<GridItem> vec = new Vector<GridItem>();
	private String page_flag = null;
	

	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}

	public String getStyleId()	{
		return style_id;
	}

	public void addGridItem(GridItem gridItem) {
		vec.add(gridItem);
	}

	/**
	 * Returns the live vector, so callers see and change the same entries.
	 */
	public Vector<GridItem> getGridItem() {
		return vec;
	}

	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
}
