/*
 * Keeps one URL string, null until setUrl runs. The getter returns it unchanged.
 */
package com.torbenix.parser.comment;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class Comment extends BaseEntity {

	private String url = null;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
