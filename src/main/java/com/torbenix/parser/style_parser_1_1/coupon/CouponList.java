/*
 * Holds the result of a coupon list parse: a style id, a page flag and the coupon items in the
 * order they were added.
 */
package com.torbenix.parser.style_parser_1_1.coupon;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class CouponList extends BaseEntity {

	private String style_id = null;
	private Vector<CouponItem> vec = new Vector<>();
	private String page_flag = null;
	
	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}
	
	public String getStyleId() {
		return this.style_id;
	}
	
	public void addCouponItem(CouponItem item) {
		vec.add(item);
	}
	
	/**
	 * Returns the stored Vector itself, so changes made by a caller show up in this list.
	 */
	public Vector<CouponItem> getCouponItem() {
		return vec;
	}
	
	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}
	
	public String getPageFlag() {
		return page_flag;
	}
}
