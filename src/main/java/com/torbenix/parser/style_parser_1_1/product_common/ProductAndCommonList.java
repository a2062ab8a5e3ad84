/*
 * Stores ProductAndCommonItem entries in insertion order, with a style id and page flag that are
 * each null until a parser assigns them.
 */
package com.torbenix.parser.style_parser_1_1.product_common;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class ProductAndCommonList extends BaseEntity {

	private String style_id = null;
	private Vector<ProductAndCommonItem> vec = new Vector<ProductAndCommonItem>();
	private String page_flag = null;

	public void setStyleId(String style_id) {
		this.style_id = style_id;
	}

	public String getStyleId() {
		return this.style_id;
	}

	public void addProductAndCommonItem(ProductAndCommonItem item) {
		this.vec.add(item);
	}

	/**
	 * Returns the backing vector itself, not a copy, so a caller that adds or removes elements
	 * alters this list's contents.
	 */
	public Vector<ProductAndCommonItem> getProductAndCommonItem() {
		return this.vec;
	}

	public void setPageFlag(String page_flag) {
		this.page_flag = page_flag;
	}

	public String getPageFlag() {
		return this.page_flag;
	}

}
