/*
 * Holds one category's id and name and the CategoryContent entries under it; addCategoryContent
 * appends entries in call order.
 */
package com.torbenix.parser.style_parser_1_1.shop_category;

import java.util.Vector;
/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class Category {

	private String categoryId = null;
	private String categoryName = null;

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * Starts empty, is never null and only grows; duplicates and null items are kept, and nothing
	 * here removes them.
	 */
	private Vector<CategoryContent> categoryContent = new Vector<CategoryContent>();

	public void addCategoryContent(CategoryContent item) {
		categoryContent.add(item);
	}

	/** The live vector, not a copy. */
	public Vector<CategoryContent> getCategoryContent() {
		return categoryContent;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
