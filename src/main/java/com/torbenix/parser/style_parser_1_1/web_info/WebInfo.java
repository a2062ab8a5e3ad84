/*
 * Holds one url string; as a BaseEntity subclass, it can be returned where a BaseEntity is
 * expected.
 */
package com.torbenix.parser.style_parser_1_1.web_info;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class WebInfo extends BaseEntity {

	private String url = null;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
