/*
 * Holds one picture set: its ID, title, sort key, content text and comment count as strings, plus
 * an ordered list of image URLs. The list starts empty rather than null, so callers can iterate it
 * before any add.
 */
package com.torbenix.parser.style_parser_1_1.atlasinfo;

import java.util.Vector;
import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class AtlasInfo extends BaseEntity {

	private String commentCount = null;
	private String content = null;
	private String id = null;
	/**
	 * sort is text, so "10" orders before "9" when the two are compared as strings.
	 */
	private String sort = null;
	private String title = null;

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The Vector keeps insertion order and keeps duplicates. Its methods are synchronized, so
	 * single adds and reads from different threads do not corrupt it.
	 */
	private Vector<String> imgUrl = new Vector<String>();

	public void addImgUrl(String item) {
		imgUrl.add(item);
	}

	/** The live vector, not a copy. */
	public Vector<String> getImgUrl() {
		return imgUrl;
	}
}
