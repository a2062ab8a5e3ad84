/*
 * Holds the update, url and describe strings of the update check that SendXml.sendAppUpdateCommand
 * starts, as a BaseEntity subclass.
 */
package com.torbenix.parser.update_app;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class UpdateApp extends BaseEntity {

	/**
	 * update is text, so a caller deciding whether to update compares it as a string.
	 */
	private String update = null;
	private String url = null;
	private String describe = null;

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getUpdate() {
		return update;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
