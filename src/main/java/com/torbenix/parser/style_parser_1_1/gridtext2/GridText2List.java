package com.torbenix.parser.style_parser_1_1.gridtext2;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class GridText2List extends BaseEntity {

	private String style_id = null;	
	private Vector<GridText2Item> vec = new Vector<GridText2Item>();
	
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}

	public String getStyleId()	{
		return style_id;
	}

	public void addGridText2Item(GridText2Item gridText2Item) {
		vec.add(gridText2Item);
	}

	/**
	 * Hands back the stored vector itself, so additions made by a caller show up here.
	 */
	public Vector<GridText2Item> getGridText2Item() {
		return vec;
	}
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return page_flag;
	}
}
