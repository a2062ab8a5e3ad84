/*
 * Collects MultipleItem entries in insertion order, along with a style id and page flag that are
 * both null until a parser sets them.
 */
package com.torbenix.parser.style_parser_1_1.multiplelist;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class MultipleList extends BaseEntity {
	
	private  String style_id = null;	
	private  String page_flag = null;	
	private Vector<MultipleItem> vec = new Vector<MultipleItem>();
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return this.style_id;
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}
	
	public String getPageFlag(){
		return this.page_flag;
	}
	
	public void addMultipleItem(MultipleItem mul){
		this.vec.add(mul);
	}
	
	/**
	 * Hands back the backing vector itself rather than a copy, so callers see, and can change, the
	 * stored items.
	 */
	public Vector<MultipleItem> getMultipleItem(){
		return this.vec;
	}

}
