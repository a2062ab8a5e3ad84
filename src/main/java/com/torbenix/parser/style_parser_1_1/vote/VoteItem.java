/*
 * Holds one vote option's count, id, name and url as strings, stored by the setters and returned
 * unchanged.
 */
package com.torbenix.parser.style_parser_1_1.vote;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class VoteItem {

	/**
	 * count is text, so showing each option's share means parsing every count first and allowing
	 * for null.
	 */
	private String count = null;
	private String id = null;
	private String name = null;
	private String url = null;

	public void setCount(String count) {
		this.count = count;
	}

	public String getCount() {
		return count;
	}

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

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
