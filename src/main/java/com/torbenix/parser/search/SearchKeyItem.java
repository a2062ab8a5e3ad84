/*
 * Wraps one keyword string, null until set, with no trimming or case change.
 */
package com.torbenix.parser.search;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class SearchKeyItem {

	private String keyword = null;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
