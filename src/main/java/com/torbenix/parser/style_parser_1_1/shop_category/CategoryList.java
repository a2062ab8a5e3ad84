/*
 * Holds a searchType string and a list of Category entries; as a BaseEntity subclass, it can be
 * returned where a BaseEntity is expected.
 */
package com.torbenix.parser.style_parser_1_1.shop_category;

import java.util.Vector;
import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class CategoryList extends BaseEntity {

	private String searchType = null;

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	/**
	 * Starts empty and is never null; addCategory appends in call order.
	 */
	private Vector<Category> category = new Vector<Category>();

	public void addCategory(Category item) {
		category.add(item);
	}

	/** The live vector, not a copy. */
	public Vector<Category> getCategory() {
		return category;
	}
}
