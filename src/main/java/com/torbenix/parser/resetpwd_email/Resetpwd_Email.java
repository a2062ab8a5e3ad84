/*
 * Keeps one result string, null until set. The getter returns it unchanged.
 */
package com.torbenix.parser.resetpwd_email;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class Resetpwd_Email extends BaseEntity {

	private String result = null;

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
