/*
 * Holds one category's ID and name as strings, null until set. Unlike the other items in this
 * package, it has no image or style ID.
 */
package com.torbenix.parser.style_parser_1_1.gallerylist_radiogroup;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class CategoryItem {

	private String id = null;
	private String name = null;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
