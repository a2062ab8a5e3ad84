/*
 * Holds the shop items a parser collects, in the order they are added, plus a style id and page
 * flag that stay null until set.
 */
package com.torbenix.parser.style_parser_1_1.moreshop;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class MoreShopList extends BaseEntity {
	
	private Vector<MoreShopItem> vec_shop = new Vector<MoreShopItem>();
	private  String style_id = null;
	private  String page_flag = null;
	
	public void addVec_shop(MoreShopItem e){
		vec_shop.add(e);
	}
	/**
	 * Returns the backing vector itself, so changes a caller makes show up in this list.
	 */
	public Vector<MoreShopItem> getVec_shop(){
		return vec_shop;
	}
	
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

}
