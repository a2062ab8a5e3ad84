/*
 * Pairs a result string with a message string. Both start null and are returned exactly as set;
 * nothing here gives either one a meaning.
 */
package com.torbenix.parser.login;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class LoginResult extends BaseEntity {

	private String msg = null;
	private String result = null;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}
}
