/*
 * Holds ShoppingItem entries in insertion order, plus a page flag string; getShoppingItem returns
 * the live Vector, so changes made through it alter this list.
 */
package com.torbenix.parser.style_parser_1_1.shopping;

import java.util.Vector;

import org.zalrorix.framework.entity.BaseEntity;

public class ShoppingList extends BaseEntity{
	
	private Vector<ShoppingItem> vec = new Vector<ShoppingItem>();
	
	private String page_flag = null;

	public void addShoppingItem(ShoppingItem shoppingItem){
		vec.add(shoppingItem);
	}
	
	public Vector<ShoppingItem> getShoppingItem(){
		return vec;
	}

	public void setPageFlag(String flag) {
		this.page_flag = flag;
	}

	public String getPageFlag() {
		return this.page_flag;
	}
}
